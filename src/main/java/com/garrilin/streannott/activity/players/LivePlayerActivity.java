/*
 * Plays either a channel with its program guide or a single address from the intent. For a
 * channel, playChannel ties the parts together. It saves the channel as last played, updates the
 * name and star, reads the program on air now and the channel's programs from EpgDatabaseHelper,
 * fills the right list and the top strip, then starts the stream. Favorite changes go to the
 * server, and the id list it returns replaces the stored user's list. Each server call is retried
 * once after a 401 when RetrofitTasks.tokenExist allows it.
 */
package com.garrilin.streannott.activity.players;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.adapter.normal.ChannelListAdapter;
import com.garrilin.streannott.adapter.normal.EpgRightAdapter;
import com.garrilin.streannott.adapter.recycler.EpgTopAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.database.EpgDatabaseHelper;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.domain.reseller.PublishingPointDTO;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.elements.AspectRatioVideoView;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;
import com.garrilin.streannott.util.constants.SharedPreferencesKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Video player. With "fromChannels" it plays the channel brought in "intentChannel", with no
 * extras the last played channel (else the first of the user's channels); a channel comes with its
 * guide (day dividers, the program on air now, the top strip), the channel list to switch and the
 * favorite toggle. "fromTvProgram", "fromVod" and "fromRecording" play the "URL" they bring, without
 * the guide. Leaving the player tells the server that this device stopped playing.
 */
public class LivePlayerActivity extends ActionBarActivity {

    private AspectRatioVideoView live_player_video_view;
    private LinearLayout live_player_guide_wrapper;
    private TextView live_player_channel_name;
    private TextView live_player_current_title;
    private TextView live_player_current_time;
    private ImageView live_player_favorite;
    private RecyclerView live_player_epg_top_recycler_view;
    private ListView live_player_epg_listview;
    private ListView live_player_channels_listview;

    /**
     * Created in init. playChannel reads the program on air now from it, and populateGuide reads
     * the channel's program list.
     */
    private EpgDatabaseHelper epgDatabaseHelper;
    /**
     * The channel now playing. It stays null until playChannel runs, and it remains null when only
     * a URL is played, so the star's click handler does nothing then.
     */
    private ChannelDTO selectedChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();

        String from = getIntent().getStringExtra(Constants.INTENT_FROM);
        Logger.log("LivePlayerActivity from " + from);
        // A null from means the activity was opened with no extras. Any non-null value other than
        // the channel tag is treated as a plain URL to play.
        if (from == null || from.equals(Constants.FROM_CHANNEL)) {
            populateChannels();
            ChannelDTO channel;
            if (from == null) {
                channel = getLastPlayedChannel();
            } else {
                // The channel extra may be missing. Then channel is null and nothing plays,
                // although the channel list is still filled.
                channel = (ChannelDTO) getIntent().getSerializableExtra(Constants.INTENT_CHANNEL);
            }
            if (channel != null) {
                playChannel(channel);
            }
        } else {
            // A program, a movie, an episode, a news item or a recording: only its URL is played.
            live_player_guide_wrapper.setVisibility(View.GONE);
            playUrl(getIntent().getStringExtra(Constants.INTENT_URL));
        }
    }

    private void init() {
        live_player_video_view = (AspectRatioVideoView) findViewById(R.id.live_player_video_view);
        live_player_guide_wrapper = (LinearLayout) findViewById(R.id.live_player_guide_wrapper);
        live_player_channel_name = (TextView) findViewById(R.id.live_player_channel_name);
        live_player_current_title = (TextView) findViewById(R.id.live_player_current_title);
        live_player_current_time = (TextView) findViewById(R.id.live_player_current_time);
        live_player_favorite = (ImageView) findViewById(R.id.live_player_favorite);
        live_player_epg_top_recycler_view = (RecyclerView) findViewById(R.id.live_player_epg_top_recycler_view);
        live_player_epg_listview = (ListView) findViewById(R.id.live_player_epg_listview);
        live_player_channels_listview = (ListView) findViewById(R.id.live_player_channels_listview);

        // This is the org.solovyev LinearLayoutManager imported above, set horizontal so the top
        // strip scrolls sideways.
        LinearLayoutManager epgTopLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        live_player_epg_top_recycler_view.setHasFixedSize(true);
        live_player_epg_top_recycler_view.setLayoutManager(epgTopLayoutManager);

        // Once the stream tells its size, the view takes the video's shape.
        live_player_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                live_player_video_view.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
        });

        // The star changes only after the server answers, through storeFavorites. A failed request
        // leaves it as it was.
        live_player_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedChannel != null) {
                    if (isFavorite(selectedChannel)) {
                        removeChannelFromFavorites(selectedChannel, false);
                    } else {
                        addChannelToFavorites(selectedChannel, false);
                    }
                }
            }
        });

        epgDatabaseHelper = new EpgDatabaseHelper(this);
    }

    /**
     * The channel whose id was stored as the last played one, else the first of the user's
     * channels; null when the user has no channels.
     */
    private ChannelDTO getLastPlayedChannel() {
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        if (services == null || services.getChannels() == null || services.getChannels().isEmpty()) {
            return null;
        }
        // With no stored id the lookup returns null, no channel id equals it, and the first
        // channel is used.
        String lastPlayedChannelId = getSharedPreferences(SharedPreferencesKeys.PREF_CONTENT_PREFERENCES, Context.MODE_PRIVATE)
                .getString(SharedPreferencesKeys.LAST_PLAYED_CHANNEL, null);
        for (ChannelDTO channel : services.getChannels()) {
            if (channel.getId().equals(lastPlayedChannelId)) {
                return channel;
            }
        }
        // A stored id that matches none of the current channels also falls through to here.
        return services.getChannels().get(0);
    }

    /**
     * Fills the channel list with the user's channels; a tap switches to that channel.
     */
    private void populateChannels() {
        UserServicesDTO services = SharedPreferencesHelper.getUserServicesDTO();
        if (services != null && services.getChannels() != null) {
            ChannelListAdapter adapter = new ChannelListAdapter(this);
            adapter.addAll(services.getChannels());
            live_player_channels_listview.setAdapter(adapter);
            live_player_channels_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switching goes through playChannel, so the tapped channel is saved as last
                    // played and its guide replaces the old one.
                    playChannel((ChannelDTO) parent.getItemAtPosition(position));
                }
            });
        }
    }

    /**
     * Plays the channel's stream, shows the program on air now and the channel's guide, and
     * remembers the channel as the last played one.
     */
    private void playChannel(ChannelDTO channel) {
        Logger.log("playChannel " + channel.getId());
        selectedChannel = channel;
        // apply writes in the background. A later launch with no extras reads this value in
        // getLastPlayedChannel.
        getSharedPreferences(SharedPreferencesKeys.PREF_CONTENT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesKeys.LAST_PLAYED_CHANNEL, channel.getId()).apply();

        live_player_channel_name.setText(channel.getName());
        // This must come after selectedChannel is assigned, because populateFavorite reads that
        // field.
        populateFavorite();

        TvProgramDTO currentProgram = epgDatabaseHelper.getCurrentProgramsByChannel(channel);
        // The guide receives the program on air now so it can find that program's row and scroll
        // to it.
        populateGuide(channel, currentProgram);
        if (currentProgram != null) {
            showProgram(currentProgram);
        } else {
            // With no program on air in the database, both texts are cleared so the previous
            // channel's program is not left on screen.
            live_player_current_title.setText("");
            live_player_current_time.setText("");
        }
        playUrl(ConnectionHelper.getChannelURL(channel.getId()));
    }

    private void playUrl(String url) {
        Logger.log("playUrl " + url);
        // The headers from Helper.createHeaderMap go with the stream request. start is called at
        // once, and the prepared listener set in init sizes the view once the stream reports its
        // dimensions.
        live_player_video_view.setVideoURI(Uri.parse(url), Helper.createHeaderMap(this));
        live_player_video_view.start();
    }

    private void showProgram(TvProgramDTO program) {
        live_player_current_title.setText(program.getTitle());
        // Both ends go through the same formatter and are joined with " - ".
        live_player_current_time.setText(DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()) + " - "
                + DateTimeParser.parseStartTimeHHmmAMPM(program.getEndDateTime()));
    }

    /**
     * Guide of the channel in the right list and in the top strip: the programs from the database,
     * each day's programs led by a divider (a program with a null id holding the start of the day).
     */
    private void populateGuide(ChannelDTO channel, TvProgramDTO currentProgram) {
        // The programs come from the local database for this channel; nothing is fetched from the
        // server here.
        List<TvProgramDTO> programs = epgDatabaseHelper.getProgramsForRightEPGByChannel(channel);
        List<TvProgramDTO> programsWithDays = new ArrayList<>();
        // -1 is never a day start, since those fall on local 00:00:00.000, so the first program
        // always gets a divider.
        long lastDay = -1;
        // Stays 0, which is the first divider, when there is no current program or its id is not
        // in the list.
        int currentPosition = 0;
        for (TvProgramDTO program : programs) {
            long day = startOfDay(program.getStartDateTime());
            if (day != lastDay) {
                // Example: programs starting Monday 22:00, Monday 23:30 and Tuesday 01:00 give
                // divider(Mon), P1, P2, divider(Tue), P3. A divider is added only when a program's
                // day differs from the one before it, so there is one divider per day only if the
                // database returns programs sorted by start.
                programsWithDays.add(new TvProgramDTO(day));
                lastDay = day;
            }
            if (currentProgram != null && program.getId().equals(currentProgram.getId())) {
                // The size before the add equals the index the program is about to get. In the
                // example above, P3 on air gives position 4.
                currentPosition = programsWithDays.size();
            }
            programsWithDays.add(program);
        }

        // Recording is offered only when the channel's publishing point records and lets the user
        // record.
        PublishingPointDTO publishingPoint = channel.getPublishingPoint();
        // Both flags are Boolean objects, and a null in either one counts as false.
        boolean canRecord = publishingPoint != null
                && publishingPoint.getRecordingAvailability() != null && publishingPoint.getRecordingAvailability()
                && publishingPoint.getUserCanRecord() != null && publishingPoint.getUserCanRecord();

        EpgRightAdapter adapter = new EpgRightAdapter(this, canRecord);
        adapter.addAll(programsWithDays);
        live_player_epg_listview.setAdapter(adapter);
        // Scrolls the right list to the program on air now, or to the first divider when none was
        // found.
        live_player_epg_listview.setSelection(currentPosition);
        live_player_epg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dividers have a null id, so the check below skips them and a tap on one does
                // nothing.
                final TvProgramDTO program = (TvProgramDTO) parent.getItemAtPosition(position);
                // A program row opens or closes its buttons; the play button (shown for finished
                // programs) plays the program from the archive.
                if (program.getId() != null) {
                    View programs_additional_wrapper = view.findViewById(R.id.programs_additional_wrapper);
                    if (programs_additional_wrapper.getVisibility() == View.VISIBLE) {
                        programs_additional_wrapper.setVisibility(View.GONE);
                    } else {
                        programs_additional_wrapper.setVisibility(View.VISIBLE);
                    }
                    // The play listener is set again on every tap, which binds it to the program
                    // at this position even though ListView reuses row views for other programs.
                    view.findViewById(R.id.programs_additional_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgram(program);
                            // Playing from the archive leaves selectedChannel and the saved
                            // last-played id unchanged, so the star still acts on the channel.
                            playUrl(ConnectionHelper.getProgramURL(program.getId()));
                        }
                    });
                }
            }
        });

        // The top strip gets the same list, dividers included, so currentPosition is a valid index
        // there as well.
        EpgTopAdapter epgTopAdapter = new EpgTopAdapter(this, programsWithDays);
        live_player_epg_top_recycler_view.setAdapter(epgTopAdapter);
        live_player_epg_top_recycler_view.scrollToPosition(currentPosition);
    }

    /**
     * Returns local midnight of the given instant in the device's default time zone. For example,
     * 14:35 on some day gives 00:00:00.000 of that same day.
     */
    private long startOfDay(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private boolean isFavorite(ChannelDTO channel) {
        UserDTO user = SharedPreferencesHelper.getUser();
        // Checks the stored user's id list, which storeFavorites replaces after each successful
        // add or remove.
        return user != null && user.getFavoriteChannelIds() != null && user.getFavoriteChannelIds().contains(channel.getId());
    }

    private void populateFavorite() {
        if (isFavorite(selectedChannel)) {
            live_player_favorite.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            live_player_favorite.setImageResource(android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * The server answers with the user's favorite channel ids, which replace the stored ones.
     */
    private void storeFavorites(List<String> favoriteChannelIds) {
        // Reads the stored user again, changes only its favorite ids, writes it back and then
        // redraws the star for selectedChannel.
        UserDTO user = SharedPreferencesHelper.getUser();
        user.setFavoriteChannelIds(favoriteChannelIds);
        SharedPreferencesHelper.putUser(user);
        populateFavorite();
    }

    /**
     * retried is false when the call comes from the star and true on the single repeat after a
     * 401, which prevents a second repeat.
     */
    private void addChannelToFavorites(final ChannelDTO channel, final boolean retried) {
        AppController.getInstance().getApiInterface().addChannelToFavorites(SharedPreferencesHelper.getFullAccessToken(),
                channel.getId(), new Callback<List<String>>() {
            @Override
            public void success(List<String> favoriteChannelIds, Response response) {
                Logger.log("addChannelToFavorites success " + favoriteChannelIds);
                storeFavorites(favoriteChannelIds);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("addChannelToFavorites error response ", error);
                // Errors without a response or body, such as network failures, are only logged.
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    if (error.getResponse().getStatus() == 401) {
                        // The retry calls getFullAccessToken again, so it sends whatever token is
                        // stored at the moment it runs.
                        if (RetrofitTasks.tokenExist(LivePlayerActivity.this) && !retried) {
                            addChannelToFavorites(channel, true);
                        }
                    } else {
                        // Any status other than 401 gets the general server error alert.
                        Helper.showAlert(LivePlayerActivity.this, getString(R.string.server_error), getString(R.string.server_error_try_again));
                    }
                }
            }
        });
    }

    /**
     * Mirrors addChannelToFavorites but calls the remove endpoint, and likewise ends in
     * storeFavorites on success.
     */
    private void removeChannelFromFavorites(final ChannelDTO channel, final boolean retried) {
        AppController.getInstance().getApiInterface().removeChannelFromFavorites(SharedPreferencesHelper.getFullAccessToken(),
                channel.getId(), new Callback<List<String>>() {
            @Override
            public void success(List<String> favoriteChannelIds, Response response) {
                Logger.log("removeChannelFromFavorites success " + favoriteChannelIds);
                storeFavorites(favoriteChannelIds);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("removeChannelFromFavorites error response ", error);
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    if (error.getResponse().getStatus() == 401) {
                        if (RetrofitTasks.tokenExist(LivePlayerActivity.this) && !retried) {
                            removeChannelFromFavorites(channel, true);
                        }
                    } else {
                        Helper.showAlert(LivePlayerActivity.this, getString(R.string.server_error), getString(R.string.server_error_try_again));
                    }
                }
            }
        });
    }

    /**
     * Tells the server that this device no longer plays.
     */
    private void sendStopActivePlayer(final boolean retried) {
        // Identifies the device by the stored device's kind and the address returned by
        // Helper.getMacAdress.
        AppController.getInstance().getApiInterface().sendStopActivePlayer(SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getDevice().getKind(), Helper.getMacAdress(this), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Logger.log("sendStopActivePlayer success");
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("sendStopActivePlayer error response ", error);
                // Any failure other than a 401 with a body is only logged, with no alert, since
                // this call comes from onDestroy.
                if (error.getResponse() != null && error.getResponse().getBody() != null && error.getResponse().getStatus() == 401) {
                    if (RetrofitTasks.tokenExist(LivePlayerActivity.this) && !retried) {
                        sendStopActivePlayer(true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like back, which finishes the activity and so leads to onDestroy.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Playback stops locally first. The stop request is then sent, and its answer arrives
        // after the activity is already being destroyed.
        live_player_video_view.stopPlayback();
        sendStopActivePlayer(false);
        super.onDestroy();
    }
}
