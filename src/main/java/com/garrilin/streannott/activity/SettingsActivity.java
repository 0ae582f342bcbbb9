/*
 * Builds a one-entry settings list locally and shows it with MainMenuAdapter. The entry is tagged
 * language and titled from resources. A tap on an entry with that tag opens LanguageActivity. The
 * tag, not the position, picks the action, so entries added in populateSettings need their own
 * tags and matching checks in the click handler.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.MainMenuAdapter;
import com.garrilin.streannott.domain.reseller.AppSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's own settings entries; the language entry opens LanguageActivity.
 */
public class SettingsActivity extends SideMenuActivity {

    /**
     * Links the entry built in populateSettings to the click handler; both places must use this
     * same value.
     */
    private static final String TAG_LANGUAGE = "language";

    private ListView settings_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initSideMenu();
        init();

        populateSettings();
    }

    private void init() {
        settings_listview = (ListView) findViewById(R.id.settings_listview);
    }

    private void populateSettings() {
        List<AppSetting> settings = new ArrayList<AppSetting>();
        settings.add(new AppSetting(TAG_LANGUAGE, getString(R.string.settings_language)));

        MainMenuAdapter adapter = new MainMenuAdapter(this);
        adapter.addAll(settings);

        settings_listview.setAdapter(adapter);

        settings_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppSetting setting = (AppSetting) parent.getItemAtPosition(position);

                // A null item, or an entry with any other tag, does nothing when tapped.
                if (setting != null && TAG_LANGUAGE.equals(setting.getTag())) {
                    startActivity(new Intent(SettingsActivity.this, LanguageActivity.class));
                }
            }
        });
    }
}
