/*
 * Takes a user name and password, checks that both are filled and the device is online, then asks
 * the API for an OAuth2 token using the password grant. On success the token is stored and
 * RetrofitTasks carries on with the same progress dialog. On failure the buttons are enabled
 * again, the dialog closes and an alert says whether the credentials were rejected. Both buttons
 * are disabled before the request, so another tap cannot start a second login while one is
 * running.
 */
package com.garrilin.streannott.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.user.TokenDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Logs the user in with the OAuth2 password grant. The buttons and the progress dialog are static
 * because RetrofitTasks enables the buttons again and dismisses the dialog when the login chain
 * fails after the token was granted.
 */
public class LoginActivity extends ActionBarActivity {

    /**
     * Reassigned by init on every onCreate, so these fields point at the buttons of the most
     * recently created LoginActivity.
     */
    public static Button login_login_btn;
    public static Button login_signup_btn;
    /**
     * Created anew by each login() just before the request, then handed to RetrofitTasks when the
     * token arrives.
     */
    public static ProgressDialog pd;
    private EditText login_username, login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        // Registration stores the new name and password, so they are filled in here.
        if (SharedPreferencesHelper.getUsername() != null) {
            login_username.setText(SharedPreferencesHelper.getUsername());
        }
        if (SharedPreferencesHelper.getPassword() != null) {
            login_password.setText(SharedPreferencesHelper.getPassword());
        }
    }

    private void init() {
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
        login_login_btn = (Button) findViewById(R.id.login_login_btn);
        login_signup_btn = (Button) findViewById(R.id.login_signup_btn);

        login_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        login_signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login() {
        // The name is trimmed before it is sent, but the password is sent exactly as typed. A
        // password of only spaces is rejected by the check below, while spaces around other
        // characters stay part of the password.
        String username = login_username.getText().toString().trim();
        String password = login_password.getText().toString();

        // An empty field gets an error and no request is made.
        if (username.length() == 0) {
            login_username.setError(getString(R.string.login_field_required));
        } else if (password.trim().length() == 0) {
            login_password.setError(getString(R.string.login_field_required));
        } else {
            // When offline, no button is disabled and no dialog is shown; only the network problem
            // dialog appears.
            if (ConnectionHelper.isConnectedToInternet(this)) {
                // The buttons stay disabled while the token request and the follow-up chain run.
                // Only a failure in this callback or in RetrofitTasks enables them again.
                login_login_btn.setEnabled(false);
                login_signup_btn.setEnabled(false);

                pd = new ProgressDialog(this);
                pd.setTitle(getString(R.string.please_wait));
                pd.setMessage(getString(R.string.login_logging_in));
                pd.setIndeterminate(true);
                pd.show();

                getToken(this, username, password);
            } else {
                ConnectionHelper.showNetworkProblemDialog(this);
            }
        }
    }

    private void getToken(final Context context, String username, String password) {
        Logger.log("getToken ");

        // The grant type, client id and client secret come before the user's credentials. The
        // result arrives later on the callback, not as a return value of this call.
        AppController.getInstance().getApiInterface().getToken("password", Constants.APP_OAUTH_2_ID, Constants.APP_OAUTH_2_SECRET, username, password, new Callback<TokenDTO>() {
            @Override
            public void success(TokenDTO token, Response response) {
                Logger.log("getToken response success " + response);

                SharedPreferencesHelper.putToken(token);

                // Reads the user, services and full reseller, then opens Main. Its failures
                // enable the buttons and dismiss pd.
                RetrofitTasks.getUserAndUserServicesAndResellerOnLogin(context, pd);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("getToken error response ", error);

                // The static fields are checked because they hold null until some init has
                // assigned them.
                if (login_login_btn != null) {
                    login_login_btn.setEnabled(true);
                }
                if (login_signup_btn != null) {
                    login_signup_btn.setEnabled(true);
                }
                if (pd != null) {
                    pd.dismiss();
                }

                // 400 and 401 are the server's answers to a wrong name or password.
                if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                    Helper.showAlert(context, context.getString(R.string.login_wrong_credentials_title), context.getString(R.string.login_wrong_credentials_text));
                } else {
                    // Any other status gets the general server error, and so does an error with no
                    // response at all, such as a request that never reached the server.
                    Helper.showAlert(context, context.getString(R.string.server_error), context.getString(R.string.server_error_try_again));
                }
            }
        });
    }
}
