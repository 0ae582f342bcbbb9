package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules the reminder, recordings, recorded-TV and radio screens share. */
public class ListScreensTest extends ListScreensTestCase {

    private static void assertAlertLeaves(Activity screen, int text) {
        AlertDialog alert = latestDialog();
        assertEquals(string(text), messageOf(alert));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListsGiveTheirAlert() {
        assertAlertLeaves(Robolectric.buildActivity(RadioActivity.class).setup().get(), R.string.dont_have_radios);

        logIn("freeuser", "freeuser1");
        waitUntil(() -> SharedPreferencesHelper.getFullReseller() != null && SharedPreferencesHelper.getUser() != null);
        assertAlertLeaves(openFromMenu("reminders", ReminderActivity.class), R.string.dont_have_reminders);
        assertAlertLeaves(openFromMenu("recordings", RecordingsActivity.class), R.string.dont_have_recordings);

        openFromMenu("tvlist", DVRActivity.class); // freeuser's only channel does not record
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && string(R.string.nothing_recorded_text).equals(messageOf(latestDialog())));
    }

    @Test
    public void deleteKeepsTheServersListInTheStoredUser() {
        signIn();
        String[][] added = {{"ch1-050", "ch2-051"}, {"ch1-047", "ch2-046"}};
        for (int i = 0; i < 2; i++) {
            final int n = i + 1;
            RetrofitTasks.addProgramToReminder(RuntimeEnvironment.getApplication(), new TvProgramDTO(added[0][i], "", 0, 0));
            waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == n);
            RetrofitTasks.scheduleProgramForRecording(RuntimeEnvironment.getApplication(), new TvProgramDTO(added[1][i], "", 0, 0));
            waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == n);
        }

        ListView reminders = (ListView) openFromMenu("reminders", ReminderActivity.class).findViewById(R.id.reminder_listview);
        reminders.performItemClick(null, 1, 1);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);

        ListView recordings = (ListView) openFromMenu("recordings", RecordingsActivity.class).findViewById(R.id.recordings_listview);
        recordings.getAdapter().getView(1, null, recordings).findViewById(R.id.item_recording_delete).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == 1);

        UserDTO stored = SharedPreferencesHelper.getUser();
        assertEquals("ch1-050", stored.getReminders().get(0).getTvProgram().getId());
        assertEquals("ch1-047", stored.getUserVideos().get(0).getTvProgram().getId());
        assertEquals(1, reminders.getAdapter().getCount());
        assertEquals(1, recordings.getAdapter().getCount());
        ListView reopened = (ListView) openFromMenu("recordings", RecordingsActivity.class).findViewById(R.id.recordings_listview);
        assertEquals("ch1-047", ((UserVideoDTO) reopened.getItemAtPosition(0)).getTvProgram().getId());
    }
}
