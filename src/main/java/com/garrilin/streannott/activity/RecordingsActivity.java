/*
 * Reads the stored user and lists their videos through RecordingsAdapter. When there is no user,
 * or the video list is null or empty, it shows an alert whose positive button leaves the screen
 * through onBackPressed. initSideMenu and init both run after setContentView and before the list
 * is filled.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.RecordingsAdapter;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

/**
 * Lists the user's recordings. Play and delete are handled by RecordingsAdapter's rows.
 */
public class RecordingsActivity extends SideMenuActivity {

    private ListView recordings_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings);

        initSideMenu();
        init();

        UserDTO user = SharedPreferencesHelper.getUser();

        if (user == null || user.getUserVideos() == null || user.getUserVideos().size() <= 0) { //user don't have recordings
            // Setting a listener on the returned dialog's positive button replaces its default
            // action, so the tap runs onBackPressed. With no selected fragment, that closes the
            // activity.
            Helper.showAlert(this, getString(R.string.recordings_list_empty), getString(R.string.dont_have_recordings)).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordingsActivity.this.onBackPressed();
                }
            });
        } else {
            populateRecordings(user.getUserVideos());
        }
    }

    private void init() {
        recordings_listview = (ListView) findViewById(R.id.recordings_listview);
    }

    private void populateRecordings(List<UserVideoDTO> recordings) {
        RecordingsAdapter adapter = new RecordingsAdapter(this);
        adapter.addAll(recordings);

        recordings_listview.setAdapter(adapter);
    }
}
