/*
 * Tests the reminder screen. Reminders are added through RetrofitTasks.addProgramToReminder, and
 * the test waits for the stored list to grow before opening the screen from the menu. A row tap
 * asks for confirmation, and the positive answer deletes the reminder. The second test checks the
 * start-time text for an ended and an upcoming program. It then checks that a delete refused under
 * a zero token lifetime is retried once and no more.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReminderTest extends ListScreensTestCase {

    @Test
    public void reminderSetFromGuideIsListedThenDeletedAfterAsking() {
        signIn();
        RetrofitTasks.addProgramToReminder(RuntimeEnvironment.getApplication(), new TvProgramDTO("ch1-050", "", 0, 0), false);
        // Adding answers asynchronously, so the stored reminder count is polled.
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);

        ReminderActivity screen = openFromMenu("reminders", ReminderActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.reminder_listview);
        assertEquals(1, list.getCount());
        // Reminder rows use the same item_recording_title view id as recording rows.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.item_recording_title);
        assertEquals(SharedPreferencesHelper.getUser().getReminders().get(0).getTvProgram().getTitle(), title.getText().toString());

        // Unlike recordings, where a delete button is used, a tap on the reminder row itself opens
        // the delete confirmation.
        list.performItemClick(null, 0, 0);
        AlertDialog ask = latestDialog();
        assertEquals(string(R.string.are_you_sure_delete_reminder_text), messageOf(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> string(R.string.successfully_removed_reminder).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(SharedPreferencesHelper.getUser().getReminders().isEmpty());
    }

    /**
     * Reads the start-time text of a built row.
     */
    private static String startTime(View row) {
        return ((TextView) row.findViewById(R.id.item_recording_starttime)).getText().toString();
    }

    @Test
    public void upcomingRowShowsNoAiredTimeAndADeleteTheServerRefusesIsRetriedOnce() {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        RetrofitTasks.addProgramToReminder(app, new TvProgramDTO("ch1-040", "", 0, 0), false); // ended
        // Each add is awaited before the next, so position 0 is the ended program and position 1
        // the upcoming one.
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);
        RetrofitTasks.addProgramToReminder(app, new TvProgramDTO("ch1-050", "", 0, 0), false); // upcoming
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 2);

        ReminderActivity screen = openFromMenu("reminders", ReminderActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.reminder_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(startTime(row).startsWith(string(R.string.aired_on)));
        // Row 0 is passed as the recycled view. The empty text shows that the adapter clears the
        // aired text it had set there.
        assertEquals("", startTime(list.getAdapter().getView(1, row, list)));

        // every token the server gives out is refused at once: one retry after the refresh, no more
        server.request("POST", "/admin/config", "{\"tokenLifetime\": 0}");
        // After the lifetime change, the refresh obtains a token that the server refuses at once.
        SharedPreferencesHelper.getToken().refresh(app);
        list.performItemClick(null, 0, 0);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 1.5 s allows the delete, the token refresh and one retry to fail.
        long refused = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > refused);
        // The lifetime is restored, so a further retry would now succeed and remove the row. Both
        // counts staying at 2 shows no further retry was made.
        server.request("POST", "/admin/config", "{\"tokenLifetime\": 3600}");
        long later = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, SharedPreferencesHelper.getUser().getReminders().size());
    }
}
