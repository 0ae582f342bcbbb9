package com.garrilin.streannott.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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

import java.util.LinkedHashMap;
import java.util.Map;

public class MainMenuTest extends AppTestCase {

    @Test
    public void everyMenuTagOpensItsScreenFromHome() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.main_menu_gridview);
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("home", MainActivity.class);
        screens.put("live", LivePlayerActivity.class);
        screens.put("recordings", RecordingsActivity.class);
        screens.put("movies", VodActivityPager.class);
        screens.put("tvshows", VodActivityPager.class);
        screens.put("tvnews", VodActivityPager.class);
        screens.put("sotial", null);
        screens.put("tvlist", DVRActivity.class);
        screens.put("guide", null);
        screens.put("radio", RadioActivity.class);
        screens.put("shop", ShopActivity.class);
        screens.put("settings", SettingsActivity.class);
        screens.put("help", HelpActivity.class);
        screens.put("reminders", ReminderActivity.class);
        screens.put("youtube", YoutubeActivity.class);
        assertEquals(screens.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppSetting setting = (AppSetting) grid.getAdapter().getItem(i);
            assertTrue(setting.getTag(), screens.containsKey(setting.getTag()));
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            Class<?> screen = screens.get(setting.getTag());
            if (screen == null) {
                assertNull(setting.getTag(), started);
                AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(main.getString(R.string.not_ready_text),
                        ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
                alert.dismiss();
                continue;
            }
            assertEquals(setting.getTag(), screen.getName(), started.getComponent().getClassName());
            if (screen == VodActivityPager.class) {
                assertEquals(setting.getTag(), started.getStringExtra("from"));
            }
            if (screen != LivePlayerActivity.class) {
                Activity opened = Robolectric.buildActivity((Class<Activity>) screen, started).setup().get();
                assertFalse(setting.getTag(), opened.isFinishing());
                GridView menu = (GridView) opened.findViewById(R.id.main_menu_gridview);
                assertEquals(setting.getTag(), screens.size(), menu.getAdapter().getCount());
                shadowOf(opened.getApplication()).clearNextStartedActivities();
            }
        }
    }
}
