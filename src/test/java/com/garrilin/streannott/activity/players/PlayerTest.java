/*
 * Drives the live player screen through Robolectric against the test server from AppTestCase,
 * checking which stream plays, the guide it builds, the actions on guide rows and the favorite
 * star. The public static helpers open a player, read the playing URI out of the video view by
 * reflection and collect the guide rows, and other test classes reuse them. Guide rows with a null
 * id are day dividers, and both the helpers and the tests treat them apart from program rows. Each
 * test signs in first, and most wait for a stored guide version before opening a player.
 */
package com.garrilin.streannott.activity.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.reseller.PublishingPointDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PlayerTest extends AppTestCase {

    /**
     * One hour in milliseconds (3,600,000), used to size the archive window and program lengths.
     */
    private static final long HOUR = 3600 * 1000;

    /** The user's channels, once the guide file is in place. */
    public static List<ChannelDTO> channels() {
        // Blocks until a guide version above zero is stored, so a player built afterwards has
        // guide data to show.
        waitUntil(() -> SharedPreferencesHelper.getEpgVersion() > 0);
        return SharedPreferencesHelper.getUserServicesDTO().getChannels();
    }

    /**
     * Builds the activity with the given intent and runs it through setup; tests pass a null
     * intent to open the player with no extras at all.
     */
    public static ActivityController<LivePlayerActivity> player(Intent intent) {
        return Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
    }

    public static LivePlayerActivity open(ChannelDTO channel) {
        // These are the same extras the home grid sends: the source marker and the channel object
        // itself.
        return player(new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra(Constants.INTENT_FROM, Constants.FROM_CHANNEL).putExtra(Constants.INTENT_CHANNEL, channel)).get();
    }

    public static String playing(Activity player) {
        // Reads the video view's private mUri field by reflection; String.valueOf gives the text
        // "null" for a missing URI, so an equality check fails instead of throwing.
        return String.valueOf((Object) ReflectionHelpers.getField(player.findViewById(R.id.live_player_video_view), "mUri"));
    }

    public static List<TvProgramDTO> guide(Activity player) {
        ListView list = player.findViewById(R.id.live_player_epg_listview);
        List<TvProgramDTO> rows = new ArrayList<>();
        // Visits every adapter position, dividers included, so the indexes in the returned list
        // match the list positions that tap uses.
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((TvProgramDTO) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** A guide row as the adapter draws it, tapped as a user taps it. */
    private static View tap(Activity player, int position) {
        ListView list = player.findViewById(R.id.live_player_epg_listview);
        // Draws a fresh row from the adapter rather than using a laid-out child, then clicks it,
        // so the expanded controls can be found on the returned view.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the index of the first program row that started before now and ends after it,
     * skipping dividers by their null id; it returns -1 when no row spans now, and a program
     * starting exactly at now does not count.
     */
    private static int onAir(List<TvProgramDTO> rows, long now) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() != null && rows.get(i).getStartDateTime() < now && rows.get(i).getEndDateTime() > now) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void channelTappedOnHomePlaysWithItsGuideAndTheListSwitchesChannel() {
        // The player is built from the intent the home screen itself started after a tap on the
        // second tile, so it gets the same extras a user's tap produces.
        signIn();
        channels();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.channels_grid_gridview)).performItemClick(null, 1, 1);
        LivePlayerActivity player = player(shadowOf(main).getNextStartedActivity()).get();

        // The stream URL ends in the channel id, and the video view carries the full access token
        // as its Authorization header.
        assertEquals(server.url + "/stream/channel/ch2", playing(player));
        Map<String, String> headers = ReflectionHelpers.getField(player.findViewById(R.id.live_player_video_view), "mHeaders");
        assertEquals(SharedPreferencesHelper.getFullAccessToken(), headers.get(Constants.AUTHORIZATION));
        // Position 1 is the first program row, right after the opening day divider.
        assertTrue(guide(player).get(1).getId().startsWith("ch2-"));

        ((ListView) player.findViewById(R.id.live_player_channels_listview)).performItemClick(null, 2, 2);
        // Tapping the third entry of the player's channel list switches the stream, the channel
        // name and the guide in place; the last guide row is checked because the first row is a
        // divider.
        assertEquals(server.url + "/stream/channel/ch3", playing(player));
        assertEquals("Kids Three", text(player, R.id.live_player_channel_name));
        List<TvProgramDTO> rows = guide(player);
        assertTrue(rows.get(rows.size() - 1).getId().startsWith("ch3-"));
        // The top strip must hold one item per guide row, dividers included.
        assertEquals(rows.size(), ((RecyclerView) player.findViewById(R.id.live_player_epg_top_recycler_view)).getAdapter().getItemCount());

        // a channel without a logo, drawn in a row that showed another channel's, shows none
        ListView list = (ListView) player.findViewById(R.id.live_player_channels_listview);
        // Draws row 0 and waits until its logo has loaded, so the recycled view below starts out
        // showing a logo.
        View row = list.getAdapter().getView(0, null, list);
        ImageView logo = (ImageView) row.findViewById(R.id.channel_listview_image);
        waitUntil(() -> logo.getDrawable() != null);
        ((ChannelDTO) list.getAdapter().getItem(1)).setLogoLightBg("");
        // Passes that same view back as the convertView for position 1, whose logo was blanked
        // just before, as the list does when it recycles rows on scroll.
        list.getAdapter().getView(1, row, list);
        waitUntil(() -> true);
        assertNull(logo.getDrawable());
    }

    @Test
    public void guideHasDayDividersTheArchiveWindowTheProgramOnAirAndRecordingWhereTheChannelAllows() {
        signIn();
        // Repeats every check for each of the user's channels, opening a fresh player each time.
        for (ChannelDTO channel : channels()) {
            // now is read before the player opens, so it is no later than the moment the player
            // measured its window from.
            long now = System.currentTimeMillis();
            LivePlayerActivity player = open(channel);
            List<TvProgramDTO> rows = guide(player);
            // Dividers must rise strictly, and each program row must start on the day of the
            // divider above it.
            long day = -1;
            for (TvProgramDTO row : rows) {
                if (row.getId() == null) {
                    assertTrue(row.getStartDateTime() > day);
                    day = row.getStartDateTime();
                } else {
                    // Truncates the program start to local midnight; the divider above must carry
                    // exactly that time.
                    Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(row.getStartDateTime());
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    assertEquals(day, start.getTimeInMillis());
                }
            }

            PublishingPointDTO point = channel.getPublishingPoint();
            // With recording available the guide reaches back recordingArchiveHours, otherwise it
            // starts at now; for example, 24 archive hours gives since = now - 86,400,000 ms.
            long since = now - (point.getRecordingAvailability() ? point.getRecordingArchiveHours() * HOUR : 0);
            // The first program, after the opening divider, must end inside the first hour after
            // since, so the guide neither opens with a program already over nor skips the start of
            // the window.
            long firstEnd = rows.get(1).getEndDateTime();
            assertTrue(channel.getId(), firstEnd > since && firstEnd <= since + HOUR);

            int onAir = onAir(rows, now);
            // The header title must show the program that onAir found.
            assertEquals(rows.get(onAir).getTitle(), text(player, R.id.live_player_current_title));

            // Record is shown only when the publishing point records and also lets the user
            // record; the channel id is passed as the message so a failure names the channel.
            View record = tap(player, onAir).findViewById(R.id.programs_additional_record);
            boolean canRecord = point.getRecordingAvailability() && point.getUserCanRecord();
            assertEquals(channel.getId(), canRecord ? View.VISIBLE : View.GONE, record.getVisibility());
            // A click on the hidden button must still raise the cannot-record alert.
            if (!canRecord) {
                record.performClick();
                assertEquals(player.getString(R.string.cannot_record_text), alertMessage());
            }
        }
    }

    @Test
    public void guideRowsSetAReminderScheduleARecordingAndPlayAPastProgram() {
        signIn();
        LivePlayerActivity player = open(channels().get(0));
        List<TvProgramDTO> rows = guide(player);
        int onAir = onAir(rows, System.currentTimeMillis());
        // The row after the on-air program may be a midnight divider with a null id, and then the
        // program after that divider is used.
        TvProgramDTO next = rows.get(onAir + 1).getId() != null ? rows.get(onAir + 1) : rows.get(onAir + 2);
        View row = tap(player, rows.indexOf(next));
        // Tapping a row expands its extra controls.
        assertEquals(View.VISIBLE, row.findViewById(R.id.programs_additional_wrapper).getVisibility());

        // The reminder request finishes asynchronously, so the test waits until the stored user
        // holds exactly one reminder for this program and a toast has confirmed it.
        row.findViewById(R.id.programs_additional_reminder).performClick();
        waitUntil(() -> SharedPreferencesHelper.getUser().getReminders().size() == 1);
        assertEquals(next.getId(), SharedPreferencesHelper.getUser().getReminders().get(0).getTvProgram().getId());
        assertEquals(player.getString(R.string.successfully_added_reminder), ShadowToast.getTextOfLatestToast());

        // Scheduling a recording follows the same path, storing one user video for the program.
        row.findViewById(R.id.programs_additional_record).performClick();
        waitUntil(() -> SharedPreferencesHelper.getUser().getUserVideos().size() == 1);
        assertEquals(next.getId(), SharedPreferencesHelper.getUser().getUserVideos().get(0).getTvProgram().getId());
        assertEquals(player.getString(R.string.successfully_added_recording), ShadowToast.getTextOfLatestToast());

        // Row 1 is a past program: it has no reminder button, and play switches both the stream
        // and the header title to that program.
        View past = tap(player, 1);
        assertEquals(View.GONE, past.findViewById(R.id.programs_additional_reminder).getVisibility());
        past.findViewById(R.id.programs_additional_play).performClick();
        assertEquals(server.url + "/stream/program/" + rows.get(1).getId(), playing(player));
        assertEquals(rows.get(1).getTitle(), text(player, R.id.live_player_current_title));
    }

    @Test
    public void recordingAProgramTheServerDoesNotKnowOrWithoutMinutesAlerts() {
        // Signs in with an account the server refuses recordings to for lack of minutes, as the
        // second alert below expects.
        logIn("nominutesuser", "nominutes1");
        // Both the user and the full reseller must be stored before the record actions read them.
        waitUntil(() -> SharedPreferencesHelper.getUser() != null && SharedPreferencesHelper.getFullReseller() != null);
        ChannelDTO channel = channels().get(0);
        // A program 100 hours ahead is written straight into the guide database, so it becomes the
        // last guide row while the server has no such program.
        long start = System.currentTimeMillis() + 100 * HOUR;
        AppController.getInstance().getEpgWritableDatabase().execSQL("INSERT INTO TVPROGRAM (ID, TITLE, STARTDATETIME, ENDDATETIME, CHANNELID) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"ch1-withdrawn", "Withdrawn", start, start + HOUR, channel.getId()});
        LivePlayerActivity player = open(channel);
        List<TvProgramDTO> rows = guide(player);

        // Recording that last row must bring up the program-not-found alert.
        tap(player, rows.size() - 1).findViewById(R.id.programs_additional_record).performClick();
        waitUntil(() -> player.getString(R.string.tv_program_not_found_text).equals(alertMessage()));

        // Recording the program on air fails on minutes, and afterwards the user must have no
        // stored videos.
        tap(player, onAir(rows, System.currentTimeMillis())).findViewById(R.id.programs_additional_record).performClick();
        waitUntil(() -> player.getString(R.string.no_enough_recording_minutes_text).equals(alertMessage()));
        assertTrue(SharedPreferencesHelper.getUser().getUserVideos().isEmpty());
    }

    @Test
    public void favoriteToggleIsStoredAndShownOnTheHomeFavoritesTabOnReturn() {
        signIn();
        channels();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
        // Opens the player for ch2 from the home grid, as a user would.
        grid.performItemClick(null, 1, 1);
        ActivityController<LivePlayerActivity> player = player(shadowOf(main).getNextStartedActivity());
        ImageView star = (ImageView) player.get().findViewById(R.id.live_player_favorite);
        // Clicking the star stores ch2 among the favorite ids asynchronously and switches the
        // drawable to the filled star.
        star.performClick();
        waitUntil(() -> SharedPreferencesHelper.getUser().getFavoriteChannelIds().contains("ch2"));
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Closes the player and then opens home's favorites tab, which must now list ch2 at
        // position 1 of its two items.
        player.pause().stop().destroy();

        main.findViewById(R.id.channels_submenu_favorites_wrapper).performClick();
        assertEquals(2, grid.getCount());
        assertEquals("ch2", ((ChannelDTO) grid.getItemAtPosition(1)).getId());

        // The star view is still held after its activity was destroyed; a second click must remove
        // the favorite and switch back to the empty star.
        star.performClick();
        waitUntil(() -> !SharedPreferencesHelper.getUser().getFavoriteChannelIds().contains("ch2"));
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutExtrasTheLastPlayedElseFirstChannelPlaysBroughtUrlsPlayAndLeavingSendsStop() {
        signIn();
        List<ChannelDTO> channels = channels();
        // With no extras and nothing played before, the first channel plays.
        assertEquals(server.url + "/stream/channel/ch1", playing(player(null).get()));

        ActivityController<LivePlayerActivity> third = player(new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra(Constants.INTENT_FROM, Constants.FROM_CHANNEL).putExtra(Constants.INTENT_CHANNEL, channels.get(2)));
        // Counts the stop reports so far by splitting the server's log on "deviceType".
        int stops = server.request("GET", "/admin/stops", null).split("deviceType").length;
        // Home in the action bar finishes the player; taking it through pause, stop and destroy
        // must add a stop report that carries this device's kind.
        assertTrue(shadowOf(third.get()).clickMenuItem(android.R.id.home));
        assertTrue(third.get().isFinishing());
        third.pause().stop().destroy();
        waitUntil(() -> server.request("GET", "/admin/stops", null).split("deviceType").length > stops);
        assertTrue(server.request("GET", "/admin/stops", null).contains("\"deviceType\": \"" + SharedPreferencesHelper.getDevice().getKind() + "\""));
        // A player then opened with no extras resumes the last channel played, ch3.
        assertEquals(server.url + "/stream/channel/ch3", playing(player(null).get()));

        String url = server.url + "/stream/recording/r1";
        // A player opened from recordings plays the URL it was given and hides the guide.
        LivePlayerActivity recording = player(new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra(Constants.INTENT_FROM, Constants.FROM_RECORDINGS).putExtra(Constants.INTENT_URL, url)).get();
        assertEquals(url, playing(recording));
        assertEquals(View.GONE, recording.findViewById(R.id.live_player_guide_wrapper).getVisibility());
        // The recording URL is not kept as the item to resume.
        assertFalse(url.equals(playing(player(null).get())));
    }
}
