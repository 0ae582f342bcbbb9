/*
 * Tests the register screen. fill sets every text field to a valid value and picks country 1, and
 * pickDate sets the birth date through the picker. alertText reads the latest dialog's message.
 * The first test runs from login's sign-up through registration back to a prefilled login that
 * signs in. The second walks invalid fields one at a time, then a taken name. The third makes the
 * register route fail.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestCase {

    /**
     * Returns null when no dialog exists yet or the dialog has no message view, so it can be
     * polled before any alert appears.
     */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void set(RegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * This is a fully valid baseline. Each case refills it before changing one field, so only that
     * field is invalid. Spinner index 0 is the select-country prompt, so 1 is the first real
     * country.
     */
    private static void fill(RegisterActivity register, String username) {
        set(register, R.id.register_username, username);
        set(register, R.id.register_password, "secret7");
        set(register, R.id.register_email, "viewer@example.com");
        set(register, R.id.register_firstname, "Ann");
        set(register, R.id.register_lastname, "Lee");
        set(register, R.id.register_phone, "5550100");
        set(register, R.id.register_city, "Springfield");
        set(register, R.id.register_zip, "12345");
        ((Spinner) register.findViewById(R.id.register_country)).setSelection(1);
    }

    /** Picks 20 May 1990 through the form's date picker. */
    private static void pickDate(RegisterActivity register) {
        register.findViewById(R.id.register_birth_date).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 means May. The field later reads "1990/5/20".
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition serves as a pause after the picker is confirmed, before the
        // field is read.
        waitUntil(() -> true);
    }

    @Test
    public void signUpRegistersThenLoginIsFilledAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_signup_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // Position 0 of the country spinner is the select-country prompt, not a country.
        assertEquals(register.getString(R.string.select_country),
                ((Spinner) register.findViewById(R.id.register_country)).getItemAtPosition(0));
        fill(register, "newviewer");
        pickDate(register);
        assertEquals("1990/5/20", ((EditText) register.findViewById(R.id.register_birth_date)).getText().toString());
        register.findViewById(R.id.register_button).performClick();
        // Registration answers asynchronously, so the success alert is polled for.
        waitUntil(() -> register.getString(R.string.successfully_registered_text).equals(alertText()));

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success alert's positive button starts LoginActivity with an intent that carries the
        // new name and password.
        next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity filled = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("newviewer", ((EditText) filled.findViewById(R.id.login_username)).getText().toString());
        assertEquals("secret7", ((EditText) filled.findViewById(R.id.login_password)).getText().toString());
        filled.findViewById(R.id.login_login_btn).performClick();
        // The new account has no plan yet: it logs in and is offered the shop.
        waitUntil(() -> filled.getString(R.string.not_user_services_text).equals(alertText()));
        // The planless account is still signed in: a token and a user are stored.
        assertNotNull(SharedPreferencesHelper.getToken());
        assertNotNull(SharedPreferencesHelper.getUser());
    }

    @Test
    public void eachInvalidFieldAlertsWithoutRequestAndTakenNameAlerts() throws Exception {
        // birthDate is static and may still hold a date set earlier in the same process. It is
        // cleared so the missing-date alert shows.
        java.lang.reflect.Field birthDate = RegisterActivity.class.getDeclaredField("birthDate");
        birthDate.setAccessible(true);
        birthDate.set(null, null);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "viewer_2");
        register.findViewById(R.id.register_button).performClick();
        // The alert is read with no wait, which shows that this validation happens before any
        // request.
        assertEquals(register.getString(R.string.invalid_value_for_birthdate), alertText());
        pickDate(register);

        // Each row gives a field id, an invalid text and the expected message. A null text means
        // the country spinner goes back to its prompt.
        Object[][] cases = {
                {R.id.register_username, "abc12", R.string.invalid_value_for_username},
                {R.id.register_username, "Viewer12", R.string.invalid_value_for_username},
                {R.id.register_password, "12345 ", R.string.invalid_value_for_password},
                {R.id.register_email, "viewer@", R.string.invalid_value_for_email},
                {R.id.register_firstname, " ", R.string.invalid_value_for_firstname},
                {R.id.register_lastname, "", R.string.invalid_value_for_lastname},
                {R.id.register_phone, "", R.string.invalid_value_for_phone},
                {R.id.register_city, "", R.string.invalid_value_for_city},
                {R.id.register_zip, "", R.string.invalid_value_for_zip},
                {R.id.register_country, null, R.string.invalid_value_for_country},
        };
        for (Object[] c : cases) {
            fill(register, "viewer_2");
            if (c[1] == null) {
                ((Spinner) register.findViewById(R.id.register_country)).setSelection(0);
            } else {
                set(register, (Integer) c[0], (String) c[1]);
            }
            register.findViewById(R.id.register_button).performClick();
            assertEquals(register.getString((Integer) c[2]), alertText());
            // A local validation failure leaves the button enabled.
            assertTrue(register.findViewById(R.id.register_button).isEnabled());
        }

        // demouser already exists on the server. The button is disabled while the request runs and
        // enabled again once the username-exists alert shows.
        fill(register, "demouser");
        register.findViewById(R.id.register_button).performClick();
        assertFalse(register.findViewById(R.id.register_button).isEnabled());
        waitUntil(() -> register.getString(R.string.username_exist_text).equals(alertText()));
        assertTrue(register.findViewById(R.id.register_button).isEnabled());
    }

    @Test
    public void aFailedRequestGivesTheButtonBackWithAnAlert() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "viewer_3");
        pickDate(register);
        String path = "/services/public/register";
        // Status 0 fails with no answer. Status 401 comes after signIn, so it is refused while a
        // token is stored. Both must give the server-error alert and re-enable the button.
        for (int status : new int[]{0, 401}) { // no answer at all; refused while a token is stored
            if (status == 401) {
                signIn();
            }
            server.request("POST", "/admin/config", "{\"fail\": {\"" + path + "\": " + status + "}}");
            register.findViewById(R.id.register_button).performClick();
            assertFalse(register.findViewById(R.id.register_button).isEnabled());
            waitUntil(() -> register.getString(R.string.server_error_try_again).equals(alertMessage()));
            assertTrue(register.findViewById(R.id.register_button).isEnabled());
            // The alert is dismissed so the next round's check cannot be satisfied by this round's
            // dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The failure map is cleared so later requests reach the register route normally.
        server.request("POST", "/admin/config", "{\"fail\": {}}");
    }
}
