/*
 * Checks that signing in downloads the guide database file and that the player reads its programs
 * from it, and that a newer version fetched when the splash screen starts replaces the file
 * already open. Both tests wait for a stored guide version above zero before reading rows through
 * PlayerTest's helpers.
 */
package com.garrilin.streannott.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.activity.SplashscreenActivity;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.activity.players.PlayerTest;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerGuideDownloadTest extends AppTestCase {

    @Test
    public void loginDownloadsTheGuideFileAndThePlayerShowsIt() {
        signIn();
        waitUntil(() -> SharedPreferencesHelper.getEpgVersion() > 0);
        // The stored version must equal the one the reseller advertises.
        assertEquals(SharedPreferencesHelper.getFullReseller().getEpgSQLiteDatabaseVersion().longValue(), SharedPreferencesHelper.getEpgVersion());
        LivePlayerActivity player = PlayerTest.player(null).get();
        // ch1 must have 96 program rows, with dividers left out by their null id.
        assertEquals(96, PlayerTest.guide(player).stream().filter(p -> p.getId() != null && p.getId().startsWith("ch1-")).count());
    }

    @Test
    public void aNewerGuideOnStartEvenWithoutLengthReplacesTheOpenFileAndTheGuideReadsTheNewOne() {
        signIn();
        waitUntil(() -> SharedPreferencesHelper.getEpgVersion() > 0);
        long version = SharedPreferencesHelper.getEpgVersion();
        // Emptying the open database first proves that any rows found later come from the
        // replacing file.
        AppController.getInstance().getEpgWritableDatabase().delete("TVPROGRAM", null, null);
        assertTrue(PlayerTest.guide(PlayerTest.player(null).get()).isEmpty());

        // Lowering the stored version by one makes the server's version count as newer, so the
        // splash screen downloads it again.
        SharedPreferencesHelper.putEpgVersion(version - 1);
        server.request("POST", "/admin/config", "{\"epgWithoutLength\": true}"); // as a chunked reply comes
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        waitUntil(() -> SharedPreferencesHelper.getEpgVersion() == version);
        assertEquals(96, PlayerTest.guide(PlayerTest.player(null).get()).stream().filter(p -> p.getId() != null).count());
    }
}
