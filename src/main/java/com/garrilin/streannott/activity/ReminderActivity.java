/*
 * Lists the reminders of the user cached in SharedPreferences. Tapping one asks for confirmation
 * and then deletes it on the server. The server's returned list replaces both the on-screen list
 * and the cached user's reminders. A slide-in menu view, hidden at start, is toggled by an action
 * item or key 179. Back goes to the current BackHandledFragment first and reaches the activity
 * only if that fragment doesn't consume it.
 */
package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.ReminderAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.user.ReminderDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReminderActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

    private View main_menu_fragment;
    /**
     * Latest fragment registered through setSelectedFragment; null means Back goes straight to the
     * activity.
     */
    private BackHandledFragment selectedFragment;
    private ListView reminder_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        UserDTO user = SharedPreferencesHelper.getUser();

        // With no cached user or an empty list, the alert's positive button leaves the screen via
        // onBackPressed instead of showing an empty list.
        if (user == null || user.getReminders() == null || user.getReminders().size() <= 0) { //user don't have reminders
            Helper.showAlert(this, getString(R.string.reminder_list_empty), getString(R.string.dont_have_reminders)).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReminderActivity.this.onBackPressed();
                }
            });
        } else {
            populateReminders(user.getReminders());
        }
    }

    private void init() {
        main_menu_fragment = findViewById(R.id.main_menu_fragment);
        // The side menu starts hidden; showOrHideMainMenu makes it visible.
        main_menu_fragment.setVisibility(View.GONE);

        reminder_listview = (ListView) findViewById(R.id.reminder_listview);

    }

    /**
     * A fresh adapter replaces the old one each call, so after a delete the list shows exactly the
     * server's returned reminders.
     */
    private void populateReminders(List<ReminderDTO> reminders) {
        ReminderAdapter adapter = new ReminderAdapter(this);
        adapter.addAll(reminders);

        reminder_listview.setAdapter(adapter);

        reminder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReminderDTO reminder = (ReminderDTO) parent.getItemAtPosition(position);

                final AlertDialog dialog = Helper.showAreYouSureDialog(ReminderActivity.this, getString(R.string.are_you_sure_delete_reminder_title), getString(R.string.are_you_sure_delete_reminder_text));
                // Replacing the button's listener bypasses the dialog's own click handling, so it
                // is dismissed here after the delete starts.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReminder(ReminderActivity.this, reminder, false);

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Deletes by reminder id with the stored full access token; retried allows at most one extra
     * call after a 401.
     */
    public void deleteReminder(final Context context, final ReminderDTO clickedReminder, final boolean retried) {
        Logger.log("deleteReminder ");

        AppController.getInstance().getApiInterface().deleteReminder(SharedPreferencesHelper.getFullAccessToken(), clickedReminder.getId(), new Callback<List<ReminderDTO>>() {
            @Override
            public void success(List<ReminderDTO> remindersRes, Response response) {
                Logger.log("deleteReminder response success " + response);

                Toast.makeText(context, context.getString(R.string.successfully_removed_reminder), Toast.LENGTH_SHORT).show();

                // Both the list and the cached user take the server's list, so a later onCreate
                // reads the updated reminders.
                populateReminders(remindersRes);

                UserDTO user = SharedPreferencesHelper.getUser();

                user.setReminders(remindersRes);

                SharedPreferencesHelper.putUser(user);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("deleteRecording error response ", error);

                // Nothing is shown when there is no response or no body. A 401 with no token, or
                // on the retry, also ends silently. Any other status gets the server error alert.
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    if (error.getResponse().getStatus() == 401) {    //retry once, when a token exists
                        if (RetrofitTasks.tokenExist(context) && !retried) {
                            deleteReminder(context, clickedReminder, true);
                        }
                    } else {
                        Helper.showAlert(context, context.getString(R.string.server_error), context.getString(R.string.server_error_try_again));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.log("query " + query);

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The menu item is consumed here; Home instead goes through onBackPressed and then on to
        // super.
        if (id == R.id.action_menu) {
            showOrHideMainMenu();

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard from the focused view first, then slides the menu out to the right
     * or in from the right depending on its current visibility.
     */
    private void showOrHideMainMenu() {
        if (main_menu_fragment != null) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (main_menu_fragment.getVisibility() == View.VISIBLE) {
                main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
                main_menu_fragment.setVisibility(View.GONE);
            } else {
                main_menu_fragment.setVisibility(View.VISIBLE);
                main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 179: //key code 179 toggles the main menu
                showOrHideMainMenu();
                break;
            default:
                break;
        }

        // The key is not consumed here, so super still handles it after the toggle.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;

    }

    @Override
    public void onBackPressed() {
        // A fragment whose onBackPressed returns true has handled Back, and the activity stays.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) { //dont have selected fragment or his on back pressed false
            super.onBackPressed();
        }
    }
}
