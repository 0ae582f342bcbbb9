/*
 * Checks how API calls handle an expired access token: they refresh it and retry, and a refresh
 * that fails clears the token and opens the login screen. The server's token lifetime is changed
 * through its admin config, so expireToken can obtain a token that lapses after one second and
 * then restore the normal lifetime. signedIn drains the login screen's started activities up to
 * Main, so any activity started later belongs to the test.
 */
package com.garrilin.streannott.background.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.activity.LoginActivity;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.user.TokenDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionTest extends AppTestCase {

    /** Logs in and waits until the login opened Main, so later started activities are the test's own. */
    private static LoginActivity signedIn() {
        LoginActivity login = logIn("demouser", "demopass1");
        // getNextStartedActivity consumes intents one at a time, so polling it also drops the ones
        // before Main.
        waitUntil(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        return login;
    }

    /** Makes the stored token one that the server has let expire; answers its access token. */
    private static String expireToken() {
        // Refreshes with a one-second lifetime, restores 3600 seconds for later tokens, then waits
        // 1.5 s so the stored token has surely lapsed.
        server.request("POST", "/admin/config", "{\"tokenLifetime\": 1}");
        SharedPreferencesHelper.getToken().refresh(AppController.getInstance());
        server.request("POST", "/admin/config", "{\"tokenLifetime\": 3600}");
        long expired = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > expired);
        return SharedPreferencesHelper.getAccessToken();
    }

    @Test
    public void screenOpenedAfterExpiryRefreshesAndLoads() {
        signedIn();
        String expired = expireToken();
        // Opening the DVR screen with the lapsed token must still fill its channel grid, store a
        // new access token and start no other screen.
        DVRActivity dvr = Robolectric.buildActivity(DVRActivity.class).setup().get();
        GridView grid = (GridView) dvr.findViewById(R.id.dvr_channels_grid_gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertNotEquals(expired, SharedPreferencesHelper.getAccessToken());
        assertNull(shadowOf(dvr).getNextStartedActivity());
    }

    @Test
    public void retriedCallsSucceedAfterRefresh() {
        LoginActivity context = signedIn();
        String expired = expireToken();
        // Clearing the stored services and reseller makes the wait below depend on this very
        // fetch.
        SharedPreferencesHelper.putUserServices(null);
        SharedPreferencesHelper.putResellerFull(null);
        RetrofitTasks.getUserAndUserServicesAndReseller(context);
        waitUntil(() -> SharedPreferencesHelper.getUserServicesDTO() != null && SharedPreferencesHelper.getFullReseller() != null);
        assertNotEquals(expired, SharedPreferencesHelper.getAccessToken());

        long hour = 3600 * 1000;
        // A program two to three hours ahead is still in the future, so it can take both a
        // reminder and a recording.
        TvProgramDTO future = new TvProgramDTO("ch1-050", "later", System.currentTimeMillis() + 2 * hour, System.currentTimeMillis() + 3 * hour);
        // Each call gets its own fresh expiry, so each one must refresh and retry by itself.
        expired = expireToken();
        RetrofitTasks.addProgramToReminder(context, future, false);
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);
        assertNotEquals(expired, SharedPreferencesHelper.getAccessToken());
        expired = expireToken();
        RetrofitTasks.scheduleProgramForRecording(context, future, false);
        waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == 1);
        assertNotEquals(expired, SharedPreferencesHelper.getAccessToken());
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void failedRefreshDropsTokenAndLeadsToLoginOnce() {
        signedIn();
        // A refresh token the server does not know makes the refresh fail.
        SharedPreferencesHelper.putToken(new Gson().fromJson("{\"access_token\": \"expired\", \"refresh_token\": \"unknown\"}", TokenDTO.class));

        DVRActivity dvr = Robolectric.buildActivity(DVRActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out.
        waitUntil(() -> (next[0] = shadowOf(dvr).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(SharedPreferencesHelper.getToken());
        assertEquals(string(R.string.server_error_try_again), alertMessage()); // not left waiting
        waitUntil(() -> true);
        // No second login screen may follow, which is the "once" in the test name.
        assertNull(shadowOf(dvr).getNextStartedActivity());
    }
}
