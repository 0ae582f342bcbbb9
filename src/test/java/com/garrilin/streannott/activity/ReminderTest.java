package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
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
        RetrofitTasks.addProgramToReminder(RuntimeEnvironment.getApplication(), new TvProgramDTO("ch1-050", "", 0, 0));
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);

        ReminderActivity screen = openFromMenu("reminders", ReminderActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.reminder_listview);
        assertEquals(1, list.getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.item_recording_title);
        assertEquals(SharedPreferencesHelper.getUser().getReminders().get(0).getTvProgram().getTitle(), title.getText().toString());

        list.performItemClick(null, 0, 0);
        AlertDialog ask = latestDialog();
        assertEquals(string(R.string.are_you_sure_delete_reminder_text), messageOf(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> string(R.string.successfully_removed_reminder).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(SharedPreferencesHelper.getUser().getReminders().isEmpty());
    }
}
