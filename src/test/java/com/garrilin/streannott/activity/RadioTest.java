/*
 * Tests the radio screen together with RadioService under Robolectric shadows. Setup signs in and
 * registers media info for radio1's stream URL only, then opens the screen from the menu. A tap
 * returns the service intent the screen recorded, and the test builds and starts the service from
 * it itself. The tests check play/pause icons, the stored streaming radio id, the notification and
 * its stop action, release of players, and the progress indicator shared through RadioActivity's
 * static state.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.services.RadioService;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class RadioTest extends ListScreensTestCase {

    private RadioActivity screen;
    private GridView grid;

    @Before
    public void openRadios() {
        signIn();
        // MediaInfo(60000, 500) gives radio1 a duration of 60000 ms and a preparation delay of 500
        // ms. radio2 gets no entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ConnectionHelper.getRadioURL("radio1")),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        screen = openFromMenu("radio", RadioActivity.class);
        grid = (GridView) screen.findViewById(R.id.radios_gridview);
    }

    /** Taps a radio's row as shown now; returns the intent the tap gave to the service, if any. */
    private Intent tap(int position) {
        // The row is built fresh from the adapter so the click carries the current state.
        // getNextStartedService returns null when the tap started nothing.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private Object iconTag(int position) {
        // The play button's tag holds the drawable id of its icon. It is read from a freshly built
        // row so it reflects the current playing state.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_radio_play_btn).getTag();
    }

    private ServiceController<RadioService> playFirst() {
        // startCommand(0, 1) passes flags 0 and start id 1. Progress shows while the player
        // prepares, and idling the main looper for 500 ms passes radio1's preparation delay.
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, tap(0)).create().startCommand(0, 1);
        assertTrue(RadioActivity.isProgressVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return service;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void tapPlaysRadioAndTapOnThePlayingOneStopsIt() {
        // The grid lists two radios, radio1 and radio2.
        assertEquals(2, grid.getCount());
        ServiceController<RadioService> service = playFirst();
        assertFalse(RadioActivity.isProgressVisible());
        assertEquals("radio1", SharedPreferencesHelper.getStreamingRadioId());
        assertEquals(R.drawable.radio_pause, iconTag(0));
        assertEquals(R.drawable.radio_play, iconTag(1));

        // Tapping the radio that is playing starts no service and stops RadioService instead. The
        // test destroys the service itself before checking the cleared id, the removed
        // notification and the play icon.
        assertNull(tap(0));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertNull(SharedPreferencesHelper.getStreamingRadioId());
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(R.drawable.radio_play, iconTag(0));
    }

    @Test
    public void notificationShowsThePlayingRadioAndItsStopActionStopsIt() {
        ServiceController<RadioService> service = playFirst();
        // Notification index 0 is the one posted for the playing station, titled with the playing
        // prefix and the station name.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals(string(R.string.playing) + " Radio One", shadowOf(shown).getContentTitle().toString());
        assertEquals("Music all day", shadowOf(shown).getContentText().toString());
        assertEquals(string(R.string.stop), shown.actions[0].title.toString());

        try {
            // PendingIntent.send throws the checked CanceledException, so any failure is rethrown
            // as an AssertionError.
            shown.actions[0].actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling runs the delivered stop action on the main looper before the test checks that the
        // service stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(SharedPreferencesHelper.getStreamingRadioId());
        assertEquals(0, shadowOf(notifications()).size());
        service.destroy();
    }

    @Test
    public void replacedOrDestroyedPlayersAreReleasedAndAStationThatCannotStartEndsTheProgress() {
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, tap(0)).create().startCommand(0, 1);
        // The private player field is read so the test holds the exact instance the service
        // created.
        MediaPlayer first = ReflectionHelpers.getField(service.get(), "player");
        // A second start arrives before the 500 ms preparation ends, and the first player must
        // then be in the END state.
        service.startCommand(0, 2); // the station again while the first player still prepares
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = ReflectionHelpers.getField(service.get(), "player");
        // Destroying the service during preparation must release the second player as well.
        service.destroy(); // still preparing
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());

        // radio2's stream is one the player cannot take: the service is not left running, nor the progress
        assertTrue(RadioActivity.isProgressVisible());
        // The intent is built directly with a radioId extra rather than by a tap. Progress is
        // still visible from the destroyed, never-prepared radio1.
        Intent radio2 = new Intent(RuntimeEnvironment.getApplication(), RadioService.class).putExtra("radioId", "radio2");
        Robolectric.buildService(RadioService.class, radio2).create().startCommand(0, 3);
        // isServiceRunning is a static flag, so it reflects any RadioService instance.
        assertFalse(RadioService.isServiceRunning);
        assertFalse(RadioActivity.isProgressVisible());
    }
}
