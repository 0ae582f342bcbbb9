/*
 * Robolectric tests of the recordings screen. After signing in and opening the screen from the
 * menu, they pick a channel, check the program list and its day headers, play a program and go
 * back. They also check that a failing request ends the progress dialog with an alert. openChannel
 * waits for the channel grid's adapter to be set before clicking an item.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.domain.content.TvListChannelDTO;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.DateTimeParser;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

public class DVRTest extends ListScreensTestCase {

    private static DVRActivity openChannel(int position) {
        signIn();
        DVRActivity screen = openFromMenu("tvlist", DVRActivity.class);
        GridView channels = (GridView) screen.findViewById(R.id.dvr_channels_grid_gridview);
        waitUntil(() -> channels.getAdapter() != null);
        channels.performItemClick(null, position, position);
        return screen;
    }

    @Test
    public void recordedProgramOfAChannelPlays() {
        DVRActivity screen = openChannel(0);
        assertEquals(3, screen.channelsWithPrograms.size()); // ch3 does not record
        ListView programs = (ListView) screen.findViewById(R.id.dvr_programs_listview);
        assertEquals(View.VISIBLE, programs.getVisibility());
        TvProgramDTO first = (TvProgramDTO) programs.getItemAtPosition(1); // after its day's header
        // A recorded program has already ended.
        assertTrue(first.getEndDateTime() <= System.currentTimeMillis());

        // Position 1 is the first program, since position 0 holds the day header.
        programs.performItemClick(null, 1, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        // The stream URL is the server base plus /stream/program/ and the program id.
        assertEquals(server.url + "/stream/program/" + first.getId(), play.getStringExtra("URL"));

        screen.onBackPressed();
        // Back from the program list shows the channel grid again and hides the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dvr_channels_grid_gridview).getVisibility());
        assertEquals(View.GONE, programs.getVisibility());
    }

    @Test
    public void dayHeadersStandBeforeTheFirstProgramAndEachNewDay() {
        DVRActivity screen = openChannel(0);
        TvListChannelDTO channel = screen.channelsWithPrograms.get(0);
        ListView programs = (ListView) screen.findViewById(R.id.dvr_programs_listview);
        // Headers are items with a null id, and the list opens with one.
        assertNull(((TvProgramDTO) programs.getItemAtPosition(0)).getId());
        int headers = 0;
        Date previous = null;
        for (int i = 0; i < programs.getCount(); i++) {
            TvProgramDTO item = (TvProgramDTO) programs.getItemAtPosition(i);
            if (item.getId() == null) {
                headers++;
                // A header is never last. The next item is a program with the same start time, and
                // that program's day of month differs from the previous program's.
                TvProgramDTO next = (TvProgramDTO) programs.getItemAtPosition(i + 1);
                assertEquals(item.getStartDateTime(), next.getStartDateTime());
                assertTrue(previous == null || new Date(next.getStartDateTime()).getDate() != previous.getDate());
                TextView text = programs.getAdapter().getView(i, null, programs).findViewById(R.id.dvr_programs_title);
                // The header row shows its date in DateTimeParser's EEEE MMMM dd form.
                assertEquals(DateTimeParser.parseStartTimeEEEEMMMMdd(item.getStartDateTime()), text.getText().toString());
            } else {
                // A program that does not follow a header falls on the same day of month as the
                // program before it.
                assertTrue(((TvProgramDTO) programs.getItemAtPosition(i - 1)).getId() == null
                        || new Date(item.getStartDateTime()).getDate() == previous.getDate());
                previous = new Date(item.getStartDateTime());
            }
        }
        assertTrue(headers >= 2);
        // Programs plus headers equal the list length, so no program is dropped or repeated.
        assertEquals(channel.getTvPrograms().size() + headers, programs.getCount());
    }

    @Test
    public void aRequestWithNoAnswerEndsTheProgressWithAnAlert() {
        signIn();
        // Tells the server to fail requests to the recorded-programs path; one server serves the
        // whole class.
        server.request("POST", "/admin/config", "{\"fail\": {\"/services/user/recorded-tvprograms\": 0}}");
        DVRActivity screen = openFromMenu("tvlist", DVRActivity.class);
        waitUntil(() -> string(R.string.server_error_try_again).equals(alertMessage()));
        assertFalse(((ProgressDialog) ReflectionHelpers.getField(screen, "pd")).isShowing());
        // Clearing the fail map keeps later tests in this class unaffected.
        server.request("POST", "/admin/config", "{\"fail\": {}}");
    }
}
