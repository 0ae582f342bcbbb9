/*
 * Checks two custom views: the home channel grid's handling of the remote's arrows, and the video
 * view fitting each stream's shape. The grid test selects an item, sends a D-pad key and compares
 * the new selection with a table of expected moves. The video test sends the prepared callback
 * with fake MediaPlayers of different sizes and checks the view's resulting size against the place
 * it first took up.
 */
package com.garrilin.streannott.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.GridView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.activity.players.PlayerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerElementsTest extends AppTestCase {

    @Test
    public void homeChannelGridWrapsTheRemotesArrowsAtRowAndListEnds() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.channels_grid_gridview);
        assertTrue(grid instanceof CustomGridView);
        assertTrue(grid.requestFocusFromTouch());
        // The move table assumes 4 channels laid out in 2 columns.
        waitUntil(() -> grid.getNumColumns() == 2 && grid.getCount() == 4);
        // {selected, key, selected after}: 4 channels in 2 columns
        int[][] moves = {{1, KeyEvent.KEYCODE_DPAD_RIGHT, 2}, {3, KeyEvent.KEYCODE_DPAD_RIGHT, 0}, {0, KeyEvent.KEYCODE_DPAD_LEFT, 3},
                {2, KeyEvent.KEYCODE_DPAD_LEFT, 1}, {3, KeyEvent.KEYCODE_DPAD_DOWN, 0}};
        // For example, right from 1, the end of the first row, goes to 2; right from 3, the last
        // item, wraps to 0; left from 0 wraps to 3; and down from 3 wraps to 0.
        for (int[] move : moves) {
            grid.setSelection(move[0]);
            // The grid must consume the key itself.
            assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, move[1])));
            assertEquals(move[2], grid.getSelectedItemPosition());
        }
    }

    private static MediaPlayer video(int width, int height) {
        // A MediaPlayer that reports only the given video size, enough for the prepared listener.
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }
        };
    }

    @Test
    public void playerVideoTakesEachStreamsShapeInsideTheSamePlace() {
        signIn();
        PlayerTest.channels();
        AspectRatioVideoView video = (AspectRatioVideoView) PlayerTest.player(null).get().findViewById(R.id.live_player_video_view);
        waitUntil(() -> video.getWidth() > 0 && video.getHeight() > 0);
        // The first laid-out size is the box that both streams must fit into.
        int width = video.getWidth();
        int height = video.getHeight();
        // a wide stream, then a narrower one that must grow back into the place the first left free
        for (int[] size : new int[][]{{1920, 1080}, {640, 480}}) {
            double ratio = (double) size[0] / size[1];
            shadowOf(video).getOnPreparedListener().onPrepared(video(size[0], size[1]));
            // Waits until the view's ratio is within 0.02 of the stream's: 1920/1080 gives about
            // 1.78, and 640/480 gives about 1.33.
            waitUntil(() -> Math.abs(ratio - (double) video.getWidth() / video.getHeight()) < 0.02);
            // The view stays inside the original box and fills it along at least one side.
            assertTrue(video.getWidth() <= width && video.getHeight() <= height);
            assertTrue(video.getWidth() == width || video.getHeight() == height);
        }
    }
}
