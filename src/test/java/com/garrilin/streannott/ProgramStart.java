/*
 * A single Robolectric test used as a program: it opens the launcher activity, waits for the
 * splash screen's reseller data and prints the visible texts of each screen it reaches. open
 * builds an activity from an intent and first clears the dialog record. print idles the looper,
 * then walks the window and any showing dialog, and printViews recurses through the view tree. The
 * login steps run only when the user property is set.
 */
package com.garrilin.streannott;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the manifest's launcher activity against the stand-in server
 * and prints each screen and the texts it shows. With -Duser and -Dpassword it enters, logs in and
 * prints the screens that follow. Left out of the ordinary test run (pom.xml).
 */
public class ProgramStart extends AppTestCase {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test follows whichever activity is
        // declared there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        waitUntil(() -> SharedPreferencesHelper.getResellerBasic() != null);
        print(splash);
        String user = System.getProperty("user");
        if (user == null) {
            return;
        }
        splash.findViewById(R.id.splash_enter_button).performClick();
        // The enter button starts the next activity; Robolectric records its intent instead of
        // launching it, so open builds it by hand.
        Activity login = open(shadowOf(splash).getNextStartedActivity());
        print(login);
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.login_login_btn).performClick();
        // A one-element array lets the lambda hand the intent out, since a lambda can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        try {
            waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            print(login);
            return;
        }
        print(open(next[0]));
    }

    private static Activity open(Intent intent) {
        ShadowDialog.reset(); // a dialog of the screen before is not this one's
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        // An always-true condition just idles the main looper, so posted work lands before
        // printing.
        waitUntil(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printViews(View view, String indent) {
        // Gone and invisible views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewFlipper || view instanceof AdapterView) {
            // An adapter view reports its adapter's count, including items not laid out; a
            // ViewFlipper, or an adapter view without an adapter, reports its child views.
            int count = view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null
                    ? ((AdapterView<?>) view).getAdapter().getCount() : ((ViewGroup) view).getChildCount();
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + ": " + count + " items]");
        }
        // Adapter views and flippers are still walked, so the texts of their visible children
        // follow the count line.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
