/*
 * Opens list screens the way a user reaches them and reads their dialogs. openFromMenu builds a
 * SettingsActivity, finds the menu grid inside its main menu fragment, and clicks the entry whose
 * AppSetting tag matches. It then builds the requested screen from the intent the host started.
 * The two dialog helpers read the most recent dialog and the text of its message view.
 */
package com.garrilin.streannott.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.AppSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens the reminder, recordings, recorded-TV and radio screens as a user does: from the side menu. */
public abstract class ListScreensTestCase extends AppTestCase {

    static <T extends Activity> T openFromMenu(String tag, Class<T> screen) {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GridView menu = host.getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment).getView()
                .findViewById(R.id.main_menu_gridview);
        // Entries are matched by their AppSetting tag, not by position, so a change in menu order
        // does not change which screen a test opens.
        for (int i = 0; i < menu.getCount(); i++) {
            if (tag.equals(((AppSetting) menu.getItemAtPosition(i)).getTag())) {
                menu.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Casting null gives null when no dialog has been shown, but any other dialog type throws
     * ClassCastException.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The message text sits in the platform's android.R.id.message view of the shown dialog.
     */
    static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
