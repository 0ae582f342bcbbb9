/*
 * Clicks every item of the home menu grid and checks the screen it starts. The tags array pairs
 * each menu tag with the activity it must open, or with null for items that show a not-ready
 * dialog instead. Every grid tag must be in the map and the counts must match. Each opened screen
 * other than the player is built too, and must stay open and show the same menu.
 */
package com.garrilin.streannott.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.*;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.domain.reseller.AppSetting;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class MainMenuTest extends AppTestCase {

    @Test
    public void everyMenuTagOpensItsScreenFromHome() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.main_menu_gridview);
        Object[] tags = {"home", MainActivity.class, "live", LivePlayerActivity.class, "recordings", RecordingsActivity.class,
                "movies", VodActivityPager.class, "tvshows", VodActivityPager.class, "tvnews", VodActivityPager.class,
                "sotial", null, "tvlist", DVRActivity.class, "guide", null, "radio", RadioActivity.class,
                "shop", ShopActivity.class, "settings", SettingsActivity.class, "help", HelpActivity.class,
                "reminders", ReminderActivity.class, "youtube", YoutubeActivity.class};
        Map<Object, Object> screens = new HashMap<>();
        // Builds the tag-to-screen map from consecutive pairs; movies, tvshows and tvnews all open
        // VodActivityPager.
        for (int i = 0; i < tags.length; i += 2) screens.put(tags[i], tags[i + 1]);
        assertEquals(screens.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppSetting setting = (AppSetting) grid.getAdapter().getItem(i);
            assertTrue(setting.getTag(), screens.containsKey(setting.getTag()));
            // Clicks a freshly drawn row view, as a user's tap would.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            Class<?> screen = (Class<?>) screens.get(setting.getTag());
            if (screen == null) {
                assertNull(setting.getTag(), started);
                assertEquals(main.getString(R.string.not_ready_text),
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
                continue;
            }
            assertEquals(setting.getTag(), screen.getName(), started.getComponent().getClassName());
            if (screen == VodActivityPager.class) {
                // The pager is told which section to show by its from extra, which must equal the
                // tag.
                assertEquals(setting.getTag(), started.getStringExtra("from"));
            }
            // The player is only checked by the intent that starts it, not built here.
            if (screen != LivePlayerActivity.class) {
                Activity opened = Robolectric.buildActivity((Class<Activity>) screen, started).setup().get();
                assertFalse(setting.getTag(), opened.isFinishing());
                GridView menu = (GridView) opened.findViewById(R.id.main_menu_gridview);
                assertEquals(setting.getTag(), screens.size(), menu.getAdapter().getCount());
                // Clears whatever the opened screen started, so the next click's intent is the
                // next one read.
                shadowOf(opened.getApplication()).clearNextStartedActivities();
            }
        }
    }
}
