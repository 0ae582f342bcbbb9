/*
 * Shows recordings on one screen in two modes: a grid of channels and, after a channel is tapped,
 * that channel's programs as a list with a date header before each new day. On create, if the
 * device is online, a progress dialog is shown and the recorded-programs request runs. Its success
 * callback stores the channel list in channelsWithPrograms and fills the grid. Each populate
 * method shows its own view and hides the other, and back handling reads the grid's visibility:
 * back from the list rebuilds the grid from the stored channels, and back from the grid leaves.
 * Tapping a program starts the live player with that program and its URL.
 */
package com.garrilin.streannott.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.normal.ChannelsDVRAdapter;
import com.garrilin.streannott.adapter.normal.DVRProgramsAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.TvListChannelDTO;
import com.garrilin.streannott.domain.content.TvListTvProgramDTO;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DVRActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {
    /**
     * Set only by a successful response with at least one channel; populateChannels reads it both
     * on first load and when back returns from the program list.
     */
    public List<TvListChannelDTO> channelsWithPrograms;
    /**
     * Number of grid columns, chosen once in init from orientation and device kind.
     */
    private int columns;
    private GridView dvr_channels_grid_gridview;
    private ListView dvr_programs_listview;
    private View main_menu_fragment;
    /**
     * Created only when the device is online in onCreate, so it stays null otherwise; both request
     * callbacks check for null before dismissing it.
     */
    private ProgressDialog pd;
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvr);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
        // When offline, only the network-problem dialog is shown and no request is made, so the
        // grid stays unfilled.
        if (ConnectionHelper.isConnectedToInternet(this)) {
            this.pd = new ProgressDialog(this);
            this.pd.setTitle(getString(R.string.please_wait));
            this.pd.setMessage(getString(R.string.reading_recorded_programs));
            this.pd.setIndeterminate(true);
            this.pd.show();
            // false marks the first attempt, which leaves one retry after a 401.
            getRecordedTvPrograms(false);
            return;
        }
        ConnectionHelper.showNetworkProblemDialog(this);
    }

    private void init() {
        this.main_menu_fragment = findViewById(R.id.main_menu_fragment);
        // The side menu starts hidden and is toggled only by the action_menu item.
        this.main_menu_fragment.setVisibility(View.GONE);
        this.dvr_channels_grid_gridview = (GridView) findViewById(R.id.dvr_channels_grid_gridview);
        this.columns = 2;
        // Portrait always gives 2 columns. In landscape the stored device kind decides: smartphone
        // 3, tablet 5, anything else 6.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.columns = 2;
        } else if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_SMARTPHONE)) {
            this.columns = 3;
        } else if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET)) {
            this.columns = 5;
        } else {
            this.columns = 6;
        }
        this.dvr_channels_grid_gridview.setNumColumns(this.columns);
        this.dvr_programs_listview = (ListView) findViewById(R.id.dvr_programs_listview);
    }

    private void populateChannels() {
        if (this.dvr_channels_grid_gridview != null) {
            this.dvr_channels_grid_gridview.setVisibility(View.VISIBLE);
            // The list is hidden so that onBackPressed, which checks only the grid's visibility,
            // treats the screen as being in grid mode.
            if (this.dvr_programs_listview != null && this.dvr_programs_listview.getVisibility() == View.VISIBLE) {
                this.dvr_programs_listview.setVisibility(View.GONE);
            }
            // A new adapter is built on each call, so returning from the program list refills the
            // grid from channelsWithPrograms rather than reusing old rows.
            ChannelsDVRAdapter adapter = new ChannelsDVRAdapter(this);
            adapter.addAll(this.channelsWithPrograms);
            this.dvr_channels_grid_gridview.setAdapter(adapter);
            this.dvr_channels_grid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TvListChannelDTO channel = (TvListChannelDTO) parent.getItemAtPosition(position);
                    if (channel != null) {
                        // Switches the screen to list mode with this channel's programs.
                        DVRActivity.this.populatePrograms(channel.getTvPrograms());
                    }
                }
            });
        }
    }

    private void populatePrograms(List<TvListTvProgramDTO> tvPrograms) {
        if (this.dvr_programs_listview != null) {
            this.dvr_programs_listview.setVisibility(View.VISIBLE);
            if (this.dvr_channels_grid_gridview != null && this.dvr_channels_grid_gridview.getVisibility() == View.VISIBLE) {
                this.dvr_channels_grid_gridview.setVisibility(View.GONE);
            }
            // Insert a date header entry whenever the day changes between consecutive programs
            List<TvProgramDTO> programsWithTime = new ArrayList<>();
            // An empty program list yields an empty adapter. The first program gets its day's
            // header too.
            if (tvPrograms.size() > 0) {
                // A header row is a TvProgramDTO built from a start time alone, and a program row
                // is one built from the program, so the adapter receives a single mixed list.
                programsWithTime.add(new TvProgramDTO(tvPrograms.get(0).getStartDateTime()));
                programsWithTime.add(new TvProgramDTO(tvPrograms.get(0)));
                for (int i = 1; i < tvPrograms.size(); i++) {
                    // Days are compared in the device time zone, by day, month and year. Example:
                    // starts on the 5th at 22:00, the 5th at 23:30 and the 6th at 00:30 give
                    // program, program, header for the 6th, program. The same day of the month in
                    // two different months gets its header too.
                    Date day = new Date(tvPrograms.get(i).getStartDateTime());
                    Date previousDay = new Date(tvPrograms.get(i - 1).getStartDateTime());
                    // Date.getYear counts years from 1900 and getMonth is zero-based, but both
                    // dates are read the same way, so the comparison still holds.
                    if (day.getDate() != previousDay.getDate() || day.getMonth() != previousDay.getMonth() || day.getYear() != previousDay.getYear()) {
                        programsWithTime.add(new TvProgramDTO(tvPrograms.get(i).getStartDateTime()));
                    }
                    programsWithTime.add(new TvProgramDTO(tvPrograms.get(i)));
                }
            }
            DVRProgramsAdapter adapter = new DVRProgramsAdapter(this);
            adapter.addAll(programsWithTime);
            this.dvr_programs_listview.setAdapter(adapter);
            this.dvr_programs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every row in this list is a TvProgramDTO, header rows included, so any
                    // tapped row reaches this cast.
                    TvProgramDTO program = (TvProgramDTO) parent.getItemAtPosition(position);
                    if (program != null) {
                        Intent intent = new Intent(DVRActivity.this, LivePlayerActivity.class);
                        // The player gets a flag naming the program screen as the source, the
                        // program itself, and a URL built from the program id.
                        intent.putExtra(Constants.INTENT_FROM, Constants.FROM_TVPROGRAM);
                        intent.putExtra(Constants.INTENT_TV_PROGRAM, program);
                        intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getProgramURL(program.getId()));
                        DVRActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setIconifiedByDefault(true);
        // Both handlers return true to mark the event handled, and a submitted query is only
        // logged.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.log("query " + query);
                return true;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Logger.log("item id " + id);
        if (id == R.id.action_menu) {
            if (this.main_menu_fragment != null) {
                // The soft keyboard is hidden before the menu slides in or out, so it does not
                // cover the menu.
                View view = getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A visible menu slides out to the right and becomes GONE, while a hidden one
                // becomes VISIBLE and then slides in from the right.
                if (this.main_menu_fragment.getVisibility() == View.VISIBLE) {
                    this.main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
                    this.main_menu_fragment.setVisibility(View.GONE);
                } else {
                    this.main_menu_fragment.setVisibility(View.VISIBLE);
                    this.main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
                }
            }
            return true;
        } else if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // An existing MainActivity is brought forward and the activities above it are
            // finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // MainActivity has already been started at this point, and the super call still runs
            // for the home item.
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // When the grid is showing, the default back behaviour runs. Otherwise the program list is
        // showing, and back rebuilds the grid instead of leaving.
        if (this.dvr_channels_grid_gridview.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            populateChannels();
        }
    }

    /**
     * Fetches recorded programs grouped by channel, using the stored access token; retried marks
     * the one retry after a 401.
     */
    private void getRecordedTvPrograms(final boolean retried) {
        // The full access token is read from preferences on each call, so a retry picks up a token
        // stored after a refresh.
        AppController.getInstance().getApiInterface().getRecordedTVPrograms(SharedPreferencesHelper.getFullAccessToken(), new Callback<List<TvListChannelDTO>>() {
            @Override
            public void success(List<TvListChannelDTO> channelsWithProgramsRes, Response response) {
                Logger.log("getRecordedTvPrograms  response " + channelsWithProgramsRes);
                if (DVRActivity.this.pd != null) {
                    DVRActivity.this.pd.dismiss();
                }
                // A null or empty result only shows the nothing-recorded alert, leaving
                // channelsWithPrograms and the grid unchanged.
                if (channelsWithProgramsRes == null || channelsWithProgramsRes.size() == 0) {
                    Helper.showAlert(DVRActivity.this, DVRActivity.this.getString(R.string.nothing_recorded), DVRActivity.this.getString(R.string.nothing_recorded_text));
                    return;
                }
                DVRActivity.this.channelsWithPrograms = channelsWithProgramsRes;
                // Grid mode starts here, once the stored list is set.
                DVRActivity.this.populateChannels();
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("getRecordedTvPrograms error response ", error);
                // A first 401 keeps the progress dialog up while the request is sent once more
                // with the refreshed token. Any other failure, no response at all, a second 401 or
                // a 401 with no token (tokenExist then opens login) dismisses it with an alert.
                if (error.getResponse() == null || error.getResponse().getStatus() != 401
                        || !RetrofitTasks.tokenExist(DVRActivity.this) || retried) {
                    // The dialog may be null when no dialog was created, so it is checked before
                    // dismissing.
                    if (DVRActivity.this.pd != null) {
                        DVRActivity.this.pd.dismiss();
                    }
                    Helper.showAlert(DVRActivity.this, DVRActivity.this.getString(R.string.server_error), DVRActivity.this.getString(R.string.server_error_try_again));
                } else {
                    // Token was refreshed, retry the request
                    DVRActivity.this.getRecordedTvPrograms(true);
                }
            }
        });
    }
}
