/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer (YouTube Android Player
 * API, not served by any registry here). createVideoIntent gives an Intent that hands the video to
 * whatever app views YouTube watch links; the other arguments travel as extras.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    public static final String EXTRA_AUTOPLAY = "autoplay";
    public static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        intent.putExtra(EXTRA_DEVELOPER_KEY, developerKey);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_START_TIME_MILLIS, timeMillis);
        intent.putExtra(EXTRA_AUTOPLAY, autoplay);
        intent.putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
        return intent;
    }
}
