/*
 * Drives LoginActivity through logIn against the test server and checks where each outcome leads.
 * Success reaches the main screen. Wrong, inactive, device-limited and planless accounts each give
 * their alert. Empty fields give errors without a request, and sign-up opens registration. Button
 * state is read through LoginActivity's static login_login_btn and login_signup_btn. Tests that
 * make server routes fail reset the config to an empty fail map afterwards.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestCase {

    @Test
    public void loginReachesMain() {
        LoginActivity login = logIn("demouser", "demopass1");
        Intent[] main = new Intent[1];
        // A one-element array carries the intent out of the lambda, because a lambda cannot assign
        // a local variable. waitUntil polls until a started activity is recorded.
        waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // Reaching main must also have stored user services that hold at least one channel.
        assertTrue(SharedPreferencesHelper.getUserServicesDTO().getChannels().size() > 0);
    }

    @Test
    public void loginStopsWaitingForAResellerThatFailed() {
        // The reseller route answers 500, so the services arrive while the reseller does not.
        server.request("POST", "/admin/config", "{\"fail\": {\"/services/user/reseller\": 500}}");
        LoginActivity login = logIn("demouser", "demopass1");
        waitUntil(() -> SharedPreferencesHelper.getUserServicesDTO() != null);
        // Failures are cleared once services are stored. After that only the bounded wait, not a
        // failing route, can end the reseller polling.
        server.request("POST", "/admin/config", "{\"fail\": {}}");
        // the wait for the reseller (from 3 s after the services, once a second) ends after ten checks
        long ended = System.currentTimeMillis() + 14000;
        // 3 s of delay plus ten one-second checks is 13 s. Waiting 14 s is past the point where
        // polling has stopped.
        waitUntil(() -> System.currentTimeMillis() > ended);
        // A reseller stored only after polling has ended must not start main. Two more seconds
        // pass before the test asserts that no activity was started.
        SharedPreferencesHelper.putResellerFull(new Gson().fromJson("{}", ResellerDTO.class));
        long later = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        // The first call leaves only the username empty and the second leaves only the password
        // empty, so each error belongs to its own field.
        LoginActivity login = logIn("", "demopass1");
        assertNotNull(((EditText) login.findViewById(R.id.login_username)).getError());
        login = logIn("demouser", "");
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        // An always-true condition is used as a pause before checking that no dialog, and so no
        // request result, appeared.
        waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(LoginActivity.login_login_btn.isEnabled());
    }

    @Test
    public void wrongPasswordAlertsAndEnablesButtons() {
        logIn("demouser", "wrong");
        waitUntil(() -> string(R.string.login_wrong_credentials_text).equals(alertMessage()));
        assertTrue(LoginActivity.login_login_btn.isEnabled());
        assertTrue(LoginActivity.login_signup_btn.isEnabled());
        // Wrong credentials leave no token stored.
        assertNull(SharedPreferencesHelper.getToken());
    }

    @Test
    public void refusedAccountsAlertAndLogOut() {
        logIn("inactiveuser", "inactive1");
        waitUntil(() -> string(R.string.not_active_user_text).equals(alertMessage()));
        // The inactive account's alert comes with the stored user cleared.
        assertNull(SharedPreferencesHelper.getUser());

        logIn("onedeviceuser", "onedevice1");
        waitUntil(() -> string(R.string.max_devices_text).equals(alertMessage()));
        // The one-device account's alert comes with the token cleared and the login button usable
        // again.
        assertNull(SharedPreferencesHelper.getToken());
        assertTrue(LoginActivity.login_login_btn.isEnabled());
    }

    @Test
    public void userWithoutPlanIsSentToTheShop() {
        LoginActivity login = logIn("noplanuser", "noplan1");
        waitUntil(() -> string(R.string.not_user_services_text).equals(alertMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The no-plan alert's positive button opens ShopActivity.
        assertEquals(ShopActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpOpensRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_signup_btn).performClick();
        // Opening the register screen needs no server call; the tap alone starts RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
