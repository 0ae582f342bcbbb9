/*
 * Robolectric tests of the splash screen under four starts: a first start with nothing stored, a
 * start with a stored user, a start with no network, and a start when the server reports a newer
 * app version. Each test builds the splash through splash(), then checks what it stored in
 * SharedPreferencesHelper, what its enter button started, or which alert it shows.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ViewFlipper;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {

    /**
     * Built with no intent, and setup drives the activity through create, start and resume before
     * returning it.
     */
    private static SplashscreenActivity splash() {
        return Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsTheDefaultSplashAndStoresTheResellerWhoseBannersShowNextTimeAndEnterOpensLogin() {
        SplashscreenActivity splash = splash();
        waitUntil(() -> SharedPreferencesHelper.getResellerBasic() != null);
        // EN is the language stored on a first start when none was chosen.
        assertEquals("EN", SharedPreferencesHelper.getSelectedLanguage());
        // The flipper is empty because no basic reseller was stored before this splash was built.
        // The second splash below is built after the store and must show one child per stored
        // banner.
        assertEquals(0, ((ViewFlipper) splash.findViewById(R.id.splash_banner_flipper)).getChildCount());
        splash.findViewById(R.id.splash_enter_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        assertEquals(SharedPreferencesHelper.getResellerBasic().getBanners().size(),
                ((ViewFlipper) splash().findViewById(R.id.splash_banner_flipper)).getChildCount());
    }

    @Test
    public void storedUserIsRefreshedAndEnterOpensMain() {
        signIn();
        // Replacing the signed-in user with an empty UserDTO makes the refresh visible.
        // favoriteChannelIds stays null on the empty object until the splash stores the user
        // fetched again.
        SharedPreferencesHelper.putUser(new UserDTO());
        SplashscreenActivity splash = splash();
        waitUntil(() -> SharedPreferencesHelper.getUser().getFavoriteChannelIds() != null);

        splash.findViewById(R.id.splash_enter_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndAsksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash();
        waitUntil(() -> true);
        assertEquals(string(R.string.network_problem_text), alertMessage());
        // The basic reseller stays unset, which shows the offline splash stored nothing from the
        // server.
        assertNull(SharedPreferencesHelper.getResellerBasic());
    }

    @Test
    public void newerAppVersionAlertsThenInstallsAndEnterWaits() {
        // A high version on the server makes the app's version look outdated. The finally block
        // puts back a low version and clears the static hasNewVersion flag, since a static field
        // outlives this test.
        server.request("POST", "/admin/config", "{\"ottAppVersion\": 9.9}");
        try {
            SplashscreenActivity splash = splash();
            waitUntil(() -> string(R.string.new_version_available_text).equals(alertMessage()));
            splash.findViewById(R.id.splash_enter_button).performClick();
            // While the new-version alert is showing, the enter button starts nothing.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Dismissing the alert leads to the install. The install intent is started on the
            // application, not the splash, so it is read from the application's shadow, and the
            // one-element array lets the lambda keep what it found.
            ShadowDialog.getLatestDialog().dismiss();
            Intent[] install = new Intent[1];
            waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The package file opened for install has a path ending in the basic reseller's app
            // name.
            assertTrue(install[0].getData().getPath().endsWith(SharedPreferencesHelper.getResellerBasic().getOttAppName()));
        } finally {
            SplashscreenActivity.hasNewVersion = false;
            server.request("POST", "/admin/config", "{\"ottAppVersion\": 0.1}");
        }
    }
}
