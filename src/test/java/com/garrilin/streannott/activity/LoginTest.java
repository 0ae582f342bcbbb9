package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

    @Test
    public void loginReachesMain() {
        LoginActivity login = logIn("demouser", "demopass1");
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(SharedPreferencesHelper.getUserServicesDTO().getChannels().size() > 0);
    }

    @Test
    public void wrongPasswordAlertsAndEnablesButtons() {
        LoginActivity login = logIn("demouser", "wrong");
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(LoginActivity.login_login_btn.isEnabled());
        assertTrue(LoginActivity.login_signup_btn.isEnabled());
        assertNull(SharedPreferencesHelper.getToken());
    }
}
