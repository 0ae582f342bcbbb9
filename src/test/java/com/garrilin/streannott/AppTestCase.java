package com.garrilin.streannott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilin.streannott.activity.LoginActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against a stand-in server started for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, so Retrofit's callbacks and tasks can land. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen as a user would, and waits for what it stores. */
    public static LoginActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((Button) login.findViewById(R.id.login_login_btn)).performClick();
        return login;
    }

    /** A signed-in demo user with services and the full reseller stored. */
    public static void signIn() {
        logIn("demouser", "demopass1");
        waitUntil(() -> SharedPreferencesHelper.getUserServicesDTO() != null && SharedPreferencesHelper.getFullReseller() != null
                && SharedPreferencesHelper.getUser() != null);
    }

    /** The message of the latest shown dialog, or null when none shows. */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
