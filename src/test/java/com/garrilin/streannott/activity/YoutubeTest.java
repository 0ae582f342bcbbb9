/*
 * Robolectric tests of the YouTube screen, where the reseller's comma-separated playlist ids
 * decide between three cases. The screen lists several playlists, goes straight to one playlist's
 * videos, or alerts and finishes when there are none. openWith sets the ids on the test server and
 * signs in again so the stored full reseller carries them, then opens the screen from the home
 * menu. showing waits for the grid to fill and checks its titles in order.
 */
package com.garrilin.streannott.activity;

import static com.garrilin.streannott.activity.ShopTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YoutubeTest extends AppTestCase {

    /** Sets the reseller's playlist ids on the server and signs in, which stores that reseller. */
    static YoutubeActivity openWith(String playlistIds) {
        // A null id is sent as JSON null rather than the text "null". Any other value is sent
        // quoted as given, for example "PLdemo1,PLdemo2".
        server.request("POST", "/admin/config", playlistIds == null ? "{\"youtubePlaylistId\": null}"
                : "{\"youtubePlaylistId\": \"" + playlistIds + "\"}");
        // Clearing the stored reseller first means the check below reads the one stored by this
        // sign-in, not an earlier one.
        SharedPreferencesHelper.putResellerFull(null);
        signIn();
        assertEquals(playlistIds, SharedPreferencesHelper.getFullReseller().getYoutubePlaylistId());
        Intent youtube = ShopTest.openFromMenu("youtube");
        return Robolectric.buildActivity(YoutubeActivity.class, youtube).setup().get();
    }

    /** Waits until the grid shows the given titles, in order. */
    static GridView showing(YoutubeActivity youtube, String... titles) {
        GridView grid = (GridView) youtube.findViewById(R.id.youtube_grid_gridview);
        // The adapter is checked for null before its count, since it may not be set until the
        // titles have loaded.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == titles.length);
        // populateItems turns adapter items into child views, so getChildAt(i) is item i.
        shadowOf(grid).populateItems();
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.item_youtube_title)).getText().toString());
        }
        return grid;
    }

    @Test
    public void severalPlaylistsOpenTheirVideosWhichPlayAndBackReturnsToThePlaylists() {
        YoutubeActivity youtube = openWith("PLdemo1,PLdemo2");
        GridView grid = showing(youtube, "Highlights", "Trailers");
        // Item 1 is the second playlist. Clicking it replaces the same grid's contents with that
        // playlist's three videos.
        shadowOf(grid).performItemClick(1);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        showing(youtube, "Coming soon", "Next month", "Classics");
        shadowOf(grid).performItemClick(2);
        // A video click starts ACTION_VIEW with the video id under EXTRA_VIDEO_ID, vidB3 for the
        // third video.
        Intent play = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vidB3", play.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));

        // The first back returns from the videos to the playlists without finishing; only the
        // second back finishes the screen.
        youtube.onBackPressed();
        showing(youtube, "Highlights", "Trailers");
        assertFalse(youtube.isFinishing());
        youtube.onBackPressed();
        assertTrue(youtube.isFinishing());
    }

    @Test
    public void onePlaylistGoesStraightToItsVideosAndNoneAlerts() {
        YoutubeActivity youtube = openWith("PLdemo1");
        GridView grid = showing(youtube, "Best goals", "Best saves");
        shadowOf(grid).performItemClick(0);
        assertEquals("vidA1", shadowOf(youtube).getNextStartedActivity().getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
        // With one playlist there are no playlists to return to, so the first back finishes the
        // screen.
        youtube.onBackPressed();
        assertTrue(youtube.isFinishing());

        // A null id makes the screen alert, and answering that alert leaves the screen finishing.
        YoutubeActivity none = openWith(null);
        confirm(R.string.youtube_list_empty_text);
        assertTrue(none.isFinishing());
    }
}
