/*
 * Checks connectivity, shows the network-problem alert and builds stream URLs. Each URL is the
 * server URL from AppController followed by a path specific to the stream type.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;

public class ConnectionHelper {

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline. A network that exists but is still connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkProblemDialog(Context context) {
        // Title and text are resolved against the given context, so its locale applies.
        Helper.showAlert(context, context.getString(R.string.network_problem_title), context.getString(R.string.network_problem_text));
    }

    /*
     * Stream URLs on the API server
     */
    public static String getChannelURL(String channelId) {
        // Ids are appended without encoding, so they must already be valid in a URL path. With
        // server URL S, channel 42 gives S/stream/channel/42.
        return streamUrl("/stream/channel/" + channelId);
    }

    public static String getProgramURL(String id) {
        return streamUrl("/stream/program/" + id);
    }

    public static String getRadioURL(String id) {
        return streamUrl("/stream/radio/" + id);
    }

    public static String getNewsURL(String id) {
        return streamUrl("/stream/news/" + id);
    }

    public static String getVodURL(String id) {
        return streamUrl("/stream/vod/" + id);
    }

    public static String getVodTrailerURL(String id) {
        return streamUrl("/stream/trailer/" + id);
    }

    public static String getRecordingURL(String id) {
        return streamUrl("/stream/recording/" + id);
    }

    public static String getEpisodeURL(String showId, String episodeId) {
        // Nests the episode under its show: show 7 and episode 3 give S/stream/show/7/episode/3.
        return streamUrl("/stream/show/" + showId + "/episode/" + episodeId);
    }

    private static String streamUrl(String path) {
        // The server URL is read on each call. Every path starts with a slash, so the server URL
        // is expected to have no trailing one.
        return AppController.getInstance().getServerUrl() + path;
    }
}
