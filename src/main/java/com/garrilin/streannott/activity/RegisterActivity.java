/*
 * Runs the sign-up form: onCreate binds the widgets and fills the country spinner, and
 * registerUser(View) checks the fields in a fixed order, stopping at the first bad one. Only when
 * every check passes and the device is online does it build a RegisterUser and hand it to the
 * callback-based registerUser, which posts it and either saves the credentials or re-enables the
 * button and shows an error. The date picker is a static nested fragment, so the picked date and
 * the two widgets it touches live in static fields shared with the activity. Back and Up both lead
 * to LoginActivity.
 */
package com.garrilin.streannott.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.CustomError;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.post.RegisterUser;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.ErrorCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends ActionBarActivity {

    /**
     * Static so the static DatePickerFragment can write the picked date into it without a
     * reference to the activity.
     */
    private static EditText register_birth_date;
    /**
     * Static like the date field; disabled while a request runs and re-enabled on failure.
     */
    private static Button register_button;
    private View main_menu_fragment;
    private Spinner register_country;
    private EditText register_username, register_password, register_email, register_firstname, register_lastname, register_city, register_state, register_address, register_phone, register_zip;
    private Switch register_gender;


    /**
     * Picked birth date, set only by DatePickerFragment.onDateSet; null means no date has been
     * picked yet, which fails validation.
     */
    private static Date birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A new screen starts with no date picked; a recreated one keeps its pick.
        if (savedInstanceState == null) {
            birthDate = null;
        }

        init();

        populateCountries();
    }

    /**
     * Builds the spinner list from the display country names of all installed locales, and puts a
     * prompt first. Locales such as plain "en" have an empty country and are skipped. en_US and
     * es_US both give the same display name in the current locale, so that name is added once. The
     * rest are sorted case-insensitively.
     */
    private void populateCountries() {
        Locale[] locale = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        final ArrayList<String> finalCountries = new ArrayList<String>();

        for (Locale loc : locale) {

            String country = loc.getDisplayCountry();

            if (country.length() > 0 && !countries.contains(country)) {

                countries.add(country);

            }
        }

        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

        // The prompt takes index 0, so registerUser treats position 0 as no country chosen.
        finalCountries.add(getString(R.string.select_country));
        finalCountries.addAll(countries);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, finalCountries);

        register_country.setAdapter(adapter);

    }

    /**
     * Must run before populateCountries and any click handler, since they use these fields.
     */
    private void init() {
        register_address = (EditText) findViewById(R.id.register_address);
        register_email = (EditText) findViewById(R.id.register_email);
        register_firstname = (EditText) findViewById(R.id.register_firstname);
        register_lastname = (EditText) findViewById(R.id.register_lastname);
        register_password = (EditText) findViewById(R.id.register_password);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_state = (EditText) findViewById(R.id.register_state);
        register_username = (EditText) findViewById(R.id.register_username);
        register_gender = (Switch) findViewById(R.id.register_gender);
        register_birth_date = (EditText) findViewById(R.id.register_birth_date);
        register_city = (EditText) findViewById(R.id.register_city);
        register_country = (Spinner) findViewById(R.id.register_country);
        register_zip = (EditText) findViewById(R.id.register_zip);
        register_button = (Button) findViewById(R.id.register_button);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
        // Only logs submitted queries; returning true marks both events as handled by this
        // listener.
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

        // CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
        // stacking a new one; the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            Intent homeIntent = new Intent(this, LoginActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The first failing check marks its field and shows an alert, and nothing is sent. The
     * username needs at least 6 trimmed characters and must also match isValidUsername on the
     * untrimmed text. So "john_doe" passes, "abc" fails on length, and "John_Doe" fails on the
     * uppercase letters. State and address are never checked.
     */
    public void registerUser(View view) {
        if (register_username.getText().toString().trim().length() < 6 || !isValidUsername(register_username.getText().toString())) {
            register_username.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_username, null));
        } else if (register_password.getText().toString().trim().length() < 6) {
            register_password.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_password, null));
        } else if (register_email.getText().toString().trim().length() == 0 || !Helper.isValidEmail(register_email.getText().toString().trim())) {
            register_email.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_email, null));
        } else if (register_firstname.getText().toString().trim().length() == 0) {
            register_firstname.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_firstname, null));
        } else if (register_lastname.getText().toString().trim().length() == 0) {
            register_lastname.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_lastname, null));
        } else if (register_phone.getText().toString().trim().length() == 0) {
            register_phone.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_phone, null));
        } else if (register_city.getText().toString().trim().length() == 0) {
            register_city.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_city, null));
        } else if (birthDate == null) {
            register_birth_date.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_birthdate, null));
        } else if (register_country.getSelectedItemPosition() == 0) {
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_country, null));
        } else if (register_zip.getText().toString().trim().length() == 0) {
            register_zip.setError(getString(R.string.invalid_value, null));
            Helper.showAlert(this, getString(R.string.invalid_value, null), getString(R.string.invalid_value_for_zip, null));
        } else {
            if (ConnectionHelper.isConnectedToInternet(this)) {
                // The API takes a list of emails; the form supplies exactly one.
                List<String> emails = new ArrayList<String>();
                emails.add(register_email.getText().toString());

                // The gender switch maps to 1 when on and 0 when off, and the birth date is sent
                // as epoch milliseconds from birthDate.
                RegisterUser user = new RegisterUser(register_username.getText().toString(), register_password.getText().toString(), register_firstname.getText().toString(),
                        register_lastname.getText().toString(), birthDate.getTime(), register_city.getText().toString(), register_state.getText().toString(), register_gender.isChecked() ? 1 : 0,
                        register_address.getText().toString(), register_phone.getText().toString(), emails, "YOUR_ACCOUNT_ID", Integer.valueOf(register_zip.getText().toString()),
                        register_country.getSelectedItem().toString());

                // Disabled so the form can't be submitted again while the request is pending; only
                // the failure path turns it back on.
                register_button.setEnabled(false);

                registerUser(this, user, false);
            } else {
                ConnectionHelper.showNetworkProblemDialog(this);
            }
        }
    }

    /**
     * Lowercase letters, digits, underscore and hyphen, 3 to 15 characters in all. A space or a
     * 16th character fails the match.
     */
    public boolean isValidUsername(String username) {

        Pattern pattern = Pattern.compile("^[a-z0-9_-]{3,15}$");
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();

    }

    /**
     * Sends the registration with the API key; retried limits the 401 retry to one extra call.
     */
    public void registerUser(final Context context, final RegisterUser user, final boolean retried) {
        Logger.log("registerUser ");

        AppController.getInstance().getApiInterface().registerUser("YOUR_API_KEY", user, new Callback<UserDTO>() {
            @Override
            public void success(UserDTO registeredUser, Response response) {
                // The stored username and password are read from the form fields at callback time,
                // not from user.
                SharedPreferencesHelper.putUsername(register_username.getText().toString());
                SharedPreferencesHelper.putPassword(register_password.getText().toString());
                // The alert's positive button gets its own click listener, so tapping it opens
                // LoginActivity.
                Helper.showAlert(context, context.getString(R.string.successfully_registered_title), context.getString(R.string.successfully_registered_text
                )).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                );
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("registerUser error response ", error);

                // A failure with no response, a second 401 or a 401 with no token gets the button back
                // and an alert (with no response or body, the server error one).
                if (error.getResponse() != null && error.getResponse().getStatus() == 401
                        && RetrofitTasks.tokenExist(context) && !retried) {    //retry once, when a token exists
                    // Passing true makes a second 401 take the else branch.
                    registerUser(context, user, true);
                } else {
                    if (register_button != null) {
                        register_button.setEnabled(true);
                    }

                    try {
                        // The error body is parsed as CustomError. A parse or cast exception goes
                        // to the catch and gets the generic server error alert.
                        CustomError customError = (CustomError) error.getBodyAs(CustomError.class);
                        if (customError.getCode() == ErrorCodes.USER_ALREADY_EXIST) {
                            Helper.showAlert(context, context.getString(R.string.username_exist_title), context.getString(R.string.username_exist_text));
                        } else {
                            Helper.showAlert(context, context.getString(R.string.server_error), context.getString(R.string.server_error_try_again));
                        }
                    } catch (Exception e) {
                        Helper.showAlert(context, context.getString(R.string.server_error), context.getString(R.string.server_error_try_again));
                    }
                }

            }
        });
    }

    /**
     * Shows the picker under the fragment tag "datePicker"; the result arrives in
     * DatePickerFragment.onDateSet.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onBackPressed() {
        // LoginActivity is started before super finishes this screen, so Back always lands on
        // login.
        startActivity(new Intent(this, LoginActivity.class));
        super.onBackPressed();
    }

    /**
     * Static nested dialog fragment; it can reach only the activity's static fields, which is why
     * birthDate and register_birth_date are static.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar.getInstance();

            // The picker opens on 1985, month index 1, day 1; DatePickerDialog months are
            // zero-based, so that is 1 February.
            int year = 1985;
            int month = 1;
            int day = 1;


            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Only the date fields are set, so c keeps the current time of day, and birthDate is
            // that instant on the picked date.
            Calendar c = Calendar.getInstance();

            c.set(year, month, day);

            birthDate = c.getTime();

            // the picker's month is zero-based
            register_birth_date.setText(year + "/" + (month + 1) + "/" + day);
        }
    }
}
