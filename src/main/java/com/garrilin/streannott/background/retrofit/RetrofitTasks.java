/*
 * Runs the app's authenticated server calls (user, user services, reseller, free plan purchase,
 * reminders and recordings) through the shared API interface, stores each result with
 * SharedPreferencesHelper and reacts with dialogs, toasts or navigation. Every request sends the
 * stored full access token; when a failure carries an HTTP 401 with a body, tokenExist refreshes
 * the token on the calling thread (or opens login) and the same request is reissued once with
 * retried set to true. On login, the reseller and user requests start together; a user success
 * then requests user services, and that success polls the stored reseller before opening
 * MainActivity. The justRefresh flag separates background refreshes, which log out quietly or skip
 * navigation, from the login path, which shows alerts and dismisses progress dialogs.
 */
package com.garrilin.streannott.background.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.LoginActivity;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.SplashscreenActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.ProgramDatabaseDownloader;
import com.garrilin.streannott.background.UpdateInstaller;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.ReminderDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.ErrorCodes;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Static helpers only; the class keeps no fields, so all results live in SharedPreferencesHelper
 * and in a few static fields of LoginActivity and SplashscreenActivity.
 */
public class RetrofitTasks {

    /**
     * Pass retried as false on the first call; it becomes true only for the single retry after a
     * 401. dataType must be non-null because it is compared with equals.
     */
    public static void buyFreePlan(final Context context, String planId, final String dataType, final boolean retried){

        Logger.log("buyFreePlan ");

        AppController.getInstance().getApiInterface().buyFreePlan(SharedPreferencesHelper.getFullAccessToken(),
                planId, new Callback<Object>() {

            @Override
            public void success(Object uderDTO, Response response){

                AlertDialog dialog = Helper.showAlert( context,
                        context.getString(R.string.successfully_activated_free_title),
                        context.getString(R.string.successfully_activated_free_text));

                // Setting a click listener on the positive button replaces the dialog's default
                // dismiss behaviour, so the listener has to dismiss the dialog itself before
                // opening MainActivity.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                });

                // A "package_plan" purchase refetches only user services. Any other type refetches
                // the user with justRefresh true, so that call does not chain a services request.
                if(dataType.equals("package_plan")){
                    RetrofitTasks.getOnlyUserServices(context);
                } else {
                    RetrofitTasks.getOnlyUser(context, true);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("registerUser error response ", error);

                // Only failures that carry an HTTP response with a body are handled; errors
                // without a response, such as lost connectivity, are just logged.
                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if (error.getResponse().getStatus() == 401) {
                        // tokenExist refreshes the token as a side effect before the retry. The
                        // retry passes true, so a second 401 ends here instead of looping.
                        if(tokenExist(context) && !retried) {
                            RetrofitTasks.buyFreePlan(context, planId, dataType, true);
                        }
                    }
                }
            }

        });
    }

    /**
     * When a token is stored it is refreshed in place; otherwise LoginActivity is started and
     * nothing is refreshed.
     */
    public static void refreshToken(final Context context){
        // Executed on the calling thread so the token is refreshed before any retry.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesHelper.getToken() != null){
                    SharedPreferencesHelper.getToken().refresh(context);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        thread.run();
    }

    /**
     * Returns true when a token is stored, after refreshing it synchronously. Returns false after
     * starting LoginActivity when no token exists. Callers use it both as a check and as the
     * refresh step.
     */
    public static boolean tokenExist(Context context){
        boolean tokenExists;

        if(SharedPreferencesHelper.getToken() != null){
            // Refreshing before returning means the retried call reads the new token through
            // getFullAccessToken when it rebuilds the request.
            refreshToken(context);
            tokenExists = true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            tokenExists = false;
        }

        return tokenExists;
    }

    /**
     * Login path: the reseller and user requests run in parallel. The user success, with
     * justRefresh false, chains the services request, whose success waits for the stored reseller
     * and then opens MainActivity. pd is dismissed here only on the inactive-user error.
     */
    public static void getUserAndUserServicesAndResellerOnLogin(final Context context, final ProgressDialog pd){

        getResellerFull(context, false);

        getUser(context, false, pd, false);

    }

    /**
     * Refresh path: all three requests use justRefresh true, so none of them navigates. An
     * inactive user or a missing-services error logs out quietly instead of showing an alert.
     */
    public static void getUserAndUserServicesAndReseller(final Context context){

        getUser(context, true, null, false);

        getResellerFull(context, false);

        getUserServices(context, true, false);

    }

    /**
     * justRefresh is forwarded to both requests and decides whether their callbacks navigate and
     * alert or only store and log out.
     */
    public static void getUserAndUserServices(final Context context, boolean justRefresh){

        getUser(context, justRefresh, null, false);

        getUserServices(context, justRefresh, false);

    }

    /**
     * Fetches and stores the full reseller without touching user data.
     */
    public static void getOnlyReseller(final Context context){

        getResellerFull(context, false);

    }

    /**
     * Fetches and stores the user. With justRefresh false, the success also chains the services
     * request and its MainActivity launch.
     */
    public static void getOnlyUser(final Context context, boolean justRefresh){

        getUser(context, justRefresh, null, false);

    }

    /**
     * Refreshes user services with justRefresh true, so a success only stores the result.
     */
    public static void getOnlyUserServices(final Context context){

        getUserServices(context, true, false);

    }

    /**
     * pd is only dismissed on the inactive-user failure during login; other outcomes leave it to
     * the caller or to the later services request.
     */
    private static void getUser(final Context context, final boolean justRefresh, final ProgressDialog pd, final boolean retried){

        Logger.log("gettUser user start ");
        AppController.getInstance().getApiInterface().getUser(SharedPreferencesHelper.getFullAccessToken(), new Callback<UserDTO>() {
            @Override
            public void success(UserDTO user, Response response) {
                Logger.log("gettUser user success ");
                Logger.log("gettUser user " + user);
                Logger.log("gettUser response " + response);

                // The user is stored before chaining, so the services request and later screens
                // read the fresh user.
                SharedPreferencesHelper.putUser(user);

                if(!justRefresh) {
                    // justRefresh is false here, so the services success will schedule the
                    // reseller poll and the MainActivity launch.
                    getUserServices(context, justRefresh, false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.log("gettUser user failure " + error);
                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if(error.getResponse().getStatus() == 401){
                        if(tokenExist(context) && !retried) {
                            RetrofitTasks.getUser(context, justRefresh, pd, true);
                        }
                    } else {
                        try {
                            // getBodyAs throws when the body does not parse as CustomError. The
                            // catch below turns that, or any other exception in this block, into
                            // the generic server-error alert.
                            CustomError customError = (CustomError) error.getBodyAs(CustomError.class);
                            // On an inactive user, the stored user is cleared. During login an
                            // alert is shown and pd is dismissed; during a refresh the session is
                            // logged out without an alert.
                            if (customError.getCode() == ErrorCodes.USER_NOT_ACTIVE) {
                                SharedPreferencesHelper.putUser(null);
                                if (!justRefresh) {
                                    Helper.showAlert(context,
                                            context.getString(R.string.not_active_user_title),
                                            context.getString(R.string.not_active_user_text));
                                    if (pd != null)
                                        pd.dismiss();
                                } else {
                                    SharedPreferencesHelper.logOut();
                                }
                            } else {
                                Helper.showAlert(context,
                                        context.getString(R.string.server_error),
                                        context.getString(R.string.server_error_try_again));

                            }
                        } catch (Exception e){
                            Helper.showAlert(context,
                                    context.getString(R.string.server_error),
                                    context.getString(R.string.server_error_try_again));
                            Logger.logError("gettUser user error ", e);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the device MAC address from Helper along with the token, so services are fetched for
     * this device.
     */
    private static void getUserServices(final Context context, final boolean justRefresh, final boolean retried){

        // A new single-thread scheduler is created per call. It is only scheduled on a success
        // with justRefresh false, and it shuts itself down from inside its task.
        final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
        Logger.log("userServices success justRefresh " + justRefresh);
        AppController.getInstance().getApiInterface().getUserServices(SharedPreferencesHelper.getFullAccessToken(),
                Helper.getMacAdress(context),
                new Callback<UserServicesDTO>() {

            @Override
            public void success(UserServicesDTO userServices, Response response) {
                Logger.log("userServices success response " + response);
                Logger.log("userServices success " + userServices);
                SharedPreferencesHelper.putUserServices(userServices);

                if(!justRefresh) {
                    Runnable task = new Runnable() {
                        // Waits for the reseller ten checks at most, a second apart, so a reseller
                        // request that failed does not leave the worker polling forever.
                        private int checksLeft = 10;

                        @Override
                        public void run() {
                            Logger.log("userServices success worker.schedul " + SharedPreferencesHelper.getFullReseller());
                            // The reseller is stored by getResellerFull's success callback, which
                            // runs in parallel on login, so this check waits for that request to
                            // finish.
                            if (SharedPreferencesHelper.getFullReseller() != null) {
                                Logger.log("userServices success MainActivity.class ");
                                Intent intent = new Intent(context, MainActivity.class);
                                // NEW_TASK is required because the context may not be an activity
                                // and this runs on the worker thread. CLEAR_TASK drops the back
                                // stack, so Back does not return to the login or splash screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                worker.shutdown();
                            } else if (--checksLeft == 0) {
                                worker.shutdown();
                            }

                        }
                    };
                    // The first check runs 3 seconds after scheduling and then once a second, so
                    // the ten checks fall at 3, 4, …, 12 seconds. A reseller that is still missing
                    // by then leaves the app without navigation.
                    worker.scheduleAtFixedRate(task, 3, 1, TimeUnit.SECONDS);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.log("userServices success failure " + error);
                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if(error.getResponse().getStatus() == 401){
                        if(tokenExist(context) && !retried) {
                            RetrofitTasks.getUserServices(context, justRefresh, true);
                        }
                    } else {
                        try {

                            CustomError customError = (CustomError) error.getBodyAs(CustomError.class);
                            // For code 601 the stored services are cleared. During login an alert
                            // is shown whose positive button opens ShopActivity; during a refresh
                            // the session is logged out instead.
                            if (customError.getCode() == 601) {
                                SharedPreferencesHelper.putUserServices(null);
                                if (!justRefresh) {
                                    AlertDialog dialog = Helper.showAlert(context,
                                            context.getString(R.string.not_user_services_title),
                                            context.getString(R.string.not_user_services_text));
                                    // This listener replaces the default dismiss of the positive
                                    // button with a jump to the shop.
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(context, ShopActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            });
                                } else {
                                    SharedPreferencesHelper.logOut();
                                }
                            } else if (customError.getCode() == ErrorCodes.USER_NOT_ACTIVE) {

                                Helper.showAlert(context,
                                        context.getString(R.string.not_active_user_title),
                                        context.getString(R.string.not_active_user_text));

                                // After logging out, the static login buttons are re-enabled and
                                // the static progress dialog is dismissed. Each is null-checked
                                // because LoginActivity may not have set them.
                                SharedPreferencesHelper.logOut();
                                if (LoginActivity.login_signup_btn != null) {

                                    LoginActivity.login_signup_btn.setEnabled(true);
                                }
                                if (LoginActivity.login_login_btn != null) {

                                    LoginActivity.login_login_btn.setEnabled(true);
                                }
                                if (LoginActivity.pd != null)
                                    LoginActivity.pd.dismiss();

                            } else if (customError.getCode() == ErrorCodes.MAX_DEVICES_REACHED) {

                                // Handled like an inactive user: alert, log out, and restore the
                                // login screen's controls so the user can try again.
                                Helper.showAlert(context,
                                        context.getString(R.string.max_devices_title),
                                        context.getString(R.string.max_devices_text));
                                SharedPreferencesHelper.logOut();
                                if (LoginActivity.login_signup_btn != null) {

                                    LoginActivity.login_signup_btn.setEnabled(true);

                                }
                                if (LoginActivity.login_login_btn != null) {

                                    LoginActivity.login_login_btn.setEnabled(true);
                                }
                                if (LoginActivity.pd != null)
                                    LoginActivity.pd.dismiss();

                            } else {
                                Helper.showAlert(context,
                                        context.getString(R.string.server_error),
                                        context.getString(R.string.server_error_try_again));

                            }
                        } catch (Exception e){
                            Helper.showAlert(context,
                                    context.getString(R.string.server_error),
                                    context.getString(R.string.server_error_try_again));
                        }
                    }
                }
            }
        });
    }

    /**
     * Besides storing the reseller, the success starts an EPG database download when needed and
     * offers an app update when the server lists a newer build.
     */
    private static void getResellerFull(final Context context, final boolean retried){

        AppController.getInstance().getApiInterface().getResellerFull(SharedPreferencesHelper.getFullAccessToken(),
                new Callback<ResellerDTO>() {

            @Override
            public void success(final ResellerDTO reseller, Response response) {

                Logger.log("resellerFULL response " + reseller.toString());

                final ResellerDTO resellerFromDB = SharedPreferencesHelper.getFullReseller();

                // A download starts when a reseller was already stored and the stored EPG version
                // is lower than the server's, for example 3 against 4, but not 4 against 4. A
                // download also starts when no reseller was stored yet, as on a first run.
                if (resellerFromDB != null && SharedPreferencesHelper.getEpgVersion() < reseller.getEpgSQLiteDatabaseVersion()) {
                    // The download in this branch also requires the stored reseller's own EPG
                    // version to be non-null.
                    if(SharedPreferencesHelper.getFullReseller().getEpgSQLiteDatabaseVersion() != null) {
                        ProgramDatabaseDownloader down = new ProgramDatabaseDownloader(context,
                                reseller.getEpgSQLiteDatabaseVersion());
                        down.execute(reseller.getEpgSQLiteDatabaseURL());
                    }
                } else if (reseller != null && resellerFromDB == null) {
                    ProgramDatabaseDownloader down = new ProgramDatabaseDownloader(context,
                            reseller.getEpgSQLiteDatabaseVersion());
                    down.execute(reseller.getEpgSQLiteDatabaseURL());
                }

                // The update offer needs a server version greater than Helper.getVersionName, for
                // example 12 against an installed 11, plus a non-null app name and a URL
                // containing "http".
                if (reseller.getOttAppVersion() != null && reseller.getOttAppVersion() > Helper.getVersionName(context) &&
                        reseller.getOttAppUrl() != null && reseller.getOttAppName() != null &&
                            reseller.getOttAppUrl().contains("http")) {
                    // Set as a static flag on SplashscreenActivity before the alert appears.
                    SplashscreenActivity.hasNewVersion = true;

                    AlertDialog alertDialog = Helper.showAlert(context,
                            context.getString(R.string.new_version_available_title),
                            context.getString(R.string.new_version_available_text));
                    // The download starts on any dismissal of the alert, not only the positive
                    // button. The progress dialog cannot be cancelled and is not closed here.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            ProgressDialog pd = new ProgressDialog(context);
                            pd.setTitle(context.getString(R.string.new_version_downloading_title));
                            pd.setMessage(context.getString(R.string.new_version_downloading_text));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();

                            UpdateInstaller update = new UpdateInstaller(context);
                            update.execute(reseller.getOttAppUrl(),
                                reseller.getOttAppName());
                        }
                    });

                }

                // Storing the reseller last also releases the services poller waiting in
                // getUserServices.
                SharedPreferencesHelper.putResellerFull(reseller);

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("getResellerFull error response ", error);

                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if(error.getResponse().getStatus() == 401){
                        if(tokenExist(context) && !retried) {
                            RetrofitTasks.getResellerFull(context, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * The server answers with the full reminder list, which replaces the stored user's reminders
     * rather than adding one entry.
     */
    public static void addProgramToReminder(final Context context, final TvProgramDTO programDTO, final boolean retried){

        Logger.log("addProgramToReminder ");

        AppController.getInstance().getApiInterface().addProgramToReminder(SharedPreferencesHelper.getFullAccessToken(), programDTO.getId(),
                new Callback<List<ReminderDTO>>() {

            @Override
            public void success(List<ReminderDTO> reminders, Response response){
                Logger.log("addProgramToReminder response success " + response);
                Toast.makeText(context, context.getString(R.string.successfully_added_reminder), Toast.LENGTH_SHORT).show();

                // A stored user must exist here; the list is written back through putUser so later
                // reads see it.
                UserDTO user = SharedPreferencesHelper.getUser();
                user.setReminders(reminders);

                SharedPreferencesHelper.putUser(user);

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("addProgramToReminder error response ", error);

                // A 401 retries once after the token refresh. Any other failure with a body shows
                // the generic server-error alert without parsing a code.
                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if(error.getResponse().getStatus() == 401) {

                        if(tokenExist(context) && !retried){
                            RetrofitTasks.addProgramToReminder(context, programDTO, true);
                        }

                    } else {
                        Helper.showAlert(context,
                                context.getString(R.string.server_error),
                                context.getString(R.string.server_error_try_again));
                    }
                }
            }

        });
    }

    /**
     * Like addProgramToReminder, but the server returns the full list of user videos. Failures are
     * parsed for recording-specific codes.
     */
    public static void scheduleProgramForRecording(final Context context, final TvProgramDTO programDTO, final boolean retried){

        Logger.log("scheduleProgramForRecording ");

        AppController.getInstance().getApiInterface().addProgramToRecordings(SharedPreferencesHelper.getFullAccessToken(),
                programDTO.getId(),
                new Callback<List<UserVideoDTO>>() {

            @Override
            public void success(List<UserVideoDTO> userVideoDTO, Response response){
                Logger.log("scheduleProgramForRecording response success " + userVideoDTO);
                Toast.makeText(context, context.getString(R.string.successfully_added_recording), Toast.LENGTH_SHORT).show();

                UserDTO user = SharedPreferencesHelper.getUser();
                // The returned list replaces the user's stored videos, and the whole user is saved
                // again.
                user.setUserVideos(userVideoDTO);
                SharedPreferencesHelper.putUser(user);

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("scheduleProgramForRecording error response ", error);

                if( error.getResponse() != null && error.getResponse().getBody() != null) {
                    if(error.getResponse().getStatus() == 401) {
                        if(tokenExist(context) && !retried){
                            RetrofitTasks.scheduleProgramForRecording(context, programDTO, true);
                        }
                    } else {
                        try {

                            // A body that does not parse, or any exception in this block, falls
                            // through to the generic server-error alert in the catch.
                            CustomError customError = (CustomError) error.getBodyAs(CustomError.class);
                            if (customError.getCode() == ErrorCodes.TVPROGRAM_NOT_FOUND) {
                                Helper.showAlert(context,
                                        context.getString(R.string.tv_program_not_found_title),
                                        context.getString(R.string.tv_program_not_found_text));

                            } else if (customError.getCode() == ErrorCodes.NOT_ENOUGH_RECORDING_MINUTES) {

                                Helper.showAlert(context,
                                        context.getString(R.string.no_enough_recording_minutes_title),
                                        context.getString(R.string.no_enough_recording_minutes_text));

                            } else {
                                Helper.showAlert(context,
                                        context.getString(R.string.server_error),
                                        context.getString(R.string.server_error_try_again));

                            }
                        } catch (Exception e){
                            Helper.showAlert(context,
                                    context.getString(R.string.server_error),
                                    context.getString(R.string.server_error_try_again));
                        }
                    }
                }

            }
        });

    }

    /**
     * A callback for reporting a login failure by its numeric error code.
     */
    public interface LoginErrorListener {
        void loginError(int errorCode);
    }
}
