/*
 * Checks that each list screen with nothing to show puts up its own alert. The radio screen is
 * opened directly, before any sign-in. The reminder and recordings screens are opened from the
 * menu after signIn. The recorded-TV screen is checked after the server config turns off recording
 * availability on ch1, ch2 and ch4.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.garrilin.streannott.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Rules the reminder, recordings, recorded-TV and radio screens share. */
public class ListScreensTest extends ListScreensTestCase {

    /**
     * Compares the latest dialog's message with the given string resource, presses its positive
     * button and requires the screen to be finishing, so the alert's button is what closes an
     * empty screen.
     */
    private static void assertAlertLeaves(Activity screen, int text) {
        AlertDialog alert = latestDialog();
        assertEquals(string(text), messageOf(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListsGiveTheirAlert() {
        assertAlertLeaves(Robolectric.buildActivity(RadioActivity.class).setup().get(), R.string.dont_have_radios);

        signIn();
        assertAlertLeaves(openFromMenu("reminders", ReminderActivity.class), R.string.dont_have_reminders);
        assertAlertLeaves(openFromMenu("recordings", RecordingsActivity.class), R.string.dont_have_recordings);

        String off = "{\"recordingAvailability\": false}";
        server.request("POST", "/admin/config", "{\"publishingPoints\": {\"ch1\": " + off + ", \"ch2\": " + off + ", \"ch4\": " + off + "}}");
        openFromMenu("tvlist", DVRActivity.class); // none of the user's channels records now
        // This alert is polled for rather than read at once, and the check passes only when the
        // latest dialog is an AlertDialog carrying this exact message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && string(R.string.nothing_recorded_text).equals(messageOf(latestDialog())));
    }
}
