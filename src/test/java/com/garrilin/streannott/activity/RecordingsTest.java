/*
 * Tests the recordings screen. Recordings are scheduled through
 * RetrofitTasks.scheduleProgramForRecording against the test server, and the test waits until the
 * stored user's video list grows. The screen is then opened from the menu. It checks a row's title
 * and aired text, the player intent a tap starts, and deletion after confirmation. It also checks
 * two deletes confirmed back to back.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RecordingsTest extends ListScreensTestCase {

    @Test
    public void recordingSetFromGuidePlaysItsUrlAndIsDeletedAfterAsking() {
        signIn();
        RetrofitTasks.scheduleProgramForRecording(RuntimeEnvironment.getApplication(), new TvProgramDTO("ch1-047", "", 0, 0), false);
        // Scheduling answers asynchronously, so the stored video list is polled instead of being
        // read right away.
        waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == 1);
        UserVideoDTO recording = SharedPreferencesHelper.getUser().getUserVideos().get(0);

        RecordingsActivity screen = openFromMenu("recordings", RecordingsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.recordings_listview);
        // The row is built from the adapter, and its click handlers are the ones the adapter wires
        // up.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(recording.getTvProgram().getTitle(), ((TextView) row.findViewById(R.id.item_recording_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.item_recording_starttime)).getText().toString().startsWith(string(R.string.aired_on)));

        row.findViewById(R.id.item_recording_click_wrapper).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("fromRecording", play.getStringExtra("from"));
        // The URL is server.url plus "/stream/recording/" plus the id. A recording with id 7 would
        // give server.url + "/stream/recording/7".
        assertEquals(server.url + "/stream/recording/" + recording.getId(), play.getStringExtra("URL"));

        row.findViewById(R.id.item_recording_delete).performClick();
        AlertDialog ask = latestDialog();
        assertEquals(string(R.string.are_you_sure_delete_recording_text), messageOf(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast is awaited because the delete answer is asynchronous. After it, the adapter
        // and the stored list must both be empty.
        waitUntil(() -> string(R.string.successfully_removed_recording).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(SharedPreferencesHelper.getUser().getUserVideos().isEmpty());
    }

    @Test
    public void twoDeletesConfirmedBeforeEitherAnswerRemoveBothRows() {
        signIn();
        for (String program : new String[]{"ch1-046", "ch1-047"}) {
            // The count is taken before each schedule, and each wait needs one more. The list
            // therefore goes from 0 to 1 to 2 in order.
            int count = SharedPreferencesHelper.getUser().getUserVideos().size();
            RetrofitTasks.scheduleProgramForRecording(RuntimeEnvironment.getApplication(), new TvProgramDTO(program, "", 0, 0), false);
            waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == count + 1);
        }
        RecordingsActivity screen = openFromMenu("recordings", RecordingsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.recordings_listview);
        assertEquals(2, list.getCount());
        // No wait comes between the two taps, so both confirmations go out before either answer is
        // awaited. Both rows must still end up removed.
        for (int position = 0; position < 2; position++) {
            list.getAdapter().getView(position, null, list).findViewById(R.id.item_recording_delete).performClick();
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }
}
