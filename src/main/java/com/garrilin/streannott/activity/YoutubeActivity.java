/*
 * Shows the YouTube content configured for the stored full reseller in a grid and opens a chosen
 * video in the standalone YouTube player. The reseller's playlist id decides the mode: a comma in
 * it means several playlists are fetched and listed first, each of which opens its videos, and
 * otherwise the videos of the single playlist are shown directly. inVideos and hasManyPlaylists
 * together let back return from a video grid to the playlist grid instead of leaving. A side menu
 * view that starts hidden is toggled from an action bar item or a key.
 */
package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.YoutubeAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.youtube.YoutubeReponse;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class YoutubeActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

	private ResellerDTO resellerDTO;
	private BackHandledFragment  selectedFragment;
	private View main_menu_fragment;
	private GridView youtube_grid_gridview;
	private int columns;
	/**
	 * Filled by getPlaylists and reused when back returns to the playlist grid; each success
	 * appends, so a repeated call would duplicate entries.
	 */
	List<YoutubeReponse.Items> playlists = new ArrayList<YoutubeReponse.Items>();
	/**
	 * True while a video grid is shown and false once the playlist grid is rebuilt.
	 */
	private boolean inVideos;
	private boolean hasManyPlaylists;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		init();
	
	
		Logger.log("onCreate activity_youtube");
		
		// Without a stored full reseller nothing is requested and the grid stays empty.
		if(resellerDTO!=null){
		
			if(resellerDTO.getYoutubePlaylistId()!=null){
				
				//has many playlists
				if(resellerDTO.getYoutubePlaylistId().contains(",")){
					getPlaylists(resellerDTO.getYoutubePlaylistId());
					hasManyPlaylists =  true;
				}else{
					getPlaylistVideos(resellerDTO.getYoutubePlaylistId());
					hasManyPlaylists =  false;
				}
				
			}else{
				// The alert's positive button is rewired so that pressing it runs onBackPressed.
				Helper.showAlert(YoutubeActivity.this, getString(R.string.youtube_list_empty_title), getString(R.string.youtube_list_empty_text)).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
						
					}
				});
			}
		}
	}
	
	private void init() {
		youtube_grid_gridview = (GridView) findViewById(R.id.youtube_grid_gridview);
		main_menu_fragment = findViewById(R.id.main_main_menu_fragment);
		main_menu_fragment.setVisibility(View.GONE);
		resellerDTO = SharedPreferencesHelper.getFullReseller();
		
		
		// Portrait always gets 2 columns; in landscape a smartphone gets 3, a tablet 5 and any
		// other device kind 6.
		columns = 2;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			columns= 2;
		}else{
			if(SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_SMARTPHONE) ){
				columns = 3;
			}else if(SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET) ){
				columns = 5;
			}else{
				columns = 6;
			}
		}
		
		youtube_grid_gridview.setNumColumns(columns);
		
	}

	
	/**
	 * Builds a fresh adapter from playlists and shows an alert when the list is empty. A clicked
	 * item with a non-null id is handled as a playlist and loads its videos; otherwise its
	 * resource video id is played.
	 */
	private void populateYouTubePlaylists() {
		if(playlists !=null && playlists.size()>0){
			YoutubeAdapter adapter = new YoutubeAdapter(this);
			adapter.addAll(playlists);
			youtube_grid_gridview.setAdapter(adapter);
			youtube_grid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					YoutubeReponse.Items item = (YoutubeReponse.Items) parent.getItemAtPosition(position);
					
					if(item.getId()!=null){
						//has many playlists
						getPlaylistVideos(item.getId());	
					}else{
						//one playlist
						Intent intent = YouTubeStandalonePlayer.createVideoIntent(YoutubeActivity.this,"YOUR_YOUTUBE_PLAYER_API_KEY", 
								item.getSnippet().getResourceId().getVideoId(),0,true,false);
						startActivity(intent);
					}
					
				}
			});
			
			// Marks the playlist grid as shown, so the next back press leaves the activity.
			inVideos = false;
			
		}else{
			Helper.showAlert(YoutubeActivity.this, getString(R.string.youtube_list_empty_title), getString(R.string.youtube_list_empty_text));
		}
		
	}

	
	/**
	 * Replaces the grid's adapter and click listener with the given videos; an empty or null list
	 * shows an alert and leaves the current grid and inVideos unchanged.
	 */
	private void populateYouTubeVideos(List<YoutubeReponse.Items> videos) {
		if(videos !=null && videos.size()>0){
			YoutubeAdapter adapter = new YoutubeAdapter(this);
			adapter.addAll(videos);
			youtube_grid_gridview.setAdapter(adapter);
			youtube_grid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					YoutubeReponse.Items item = (YoutubeReponse.Items) parent.getItemAtPosition(position);
		           // Plays from time 0 with autoplay on and lightbox mode off.
		           Intent intent = YouTubeStandalonePlayer.createVideoIntent(YoutubeActivity.this,"YOUR_YOUTUBE_PLAYER_API_KEY", 
		            		item.getSnippet().getResourceId().getVideoId(),0,true,false);
		             startActivity(intent);
					
				}
			});
			
			inVideos = true;
			
		}else{
			Helper.showAlert(YoutubeActivity.this, getString(R.string.youtube_list_empty_title), getString(R.string.youtube_list_empty_text));
		}
		
	}
	/**
	 * Inflates the menu and wires the search view; submitted queries are only logged and text
	 * changes are ignored.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Get the SearchView

		SearchManager searchManager = (SearchManager) getSystemService(Context.
				SEARCH_SERVICE);

		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();



		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override

			public boolean onQueryTextChange(String newText) {
				// Returning true marks the event as handled.
				return true;
			}

			@Override

			public boolean onQueryTextSubmit(String query) {

				Logger.log("queryqueryquery " + query);

				return true;
			}

		});

		return true;
	}

	/**
	 * The menu item toggles the side menu and consumes the click; all other items go to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (item.getItemId() == R.id.action_menu) {
			showOrHideMainMenu();
		} else {

			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	
	/**
	 * Hides the soft keyboard of the focused view first, then slides the menu out when it is
	 * visible or in when it is hidden.
	 */
	private void showOrHideMainMenu() {
		if (main_menu_fragment != null) {
			View view = this.getCurrentFocus();
			if (view != null) { // if view is not null
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if (main_menu_fragment.getVisibility() == View.VISIBLE) {
				main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(YoutubeActivity.this, R.anim.slide_out_to_right));
				main_menu_fragment.setVisibility(View.GONE);
			} else {
				main_menu_fragment.setVisibility(View.VISIBLE);
				main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(YoutubeActivity.this, R.anim.slide_in_from_right));
			}
		}

	}

	
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This key code toggles the side menu; every key, this one included, still goes on to the
		// default handling.
		switch (keyCode) {
		case 179: {
			showOrHideMainMenu();
			break;
		}
		
		default:

			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment backHandledFragment) {
		this.selectedFragment = backHandledFragment;
	}
	
	@Override
	public void onBackPressed() {
		// The selected fragment gets the first chance. Next, a video grid reached from several
		// playlists goes back to the playlist grid, rebuilt from the list already held with no new
		// request. Anything else leaves the activity.
		if (selectedFragment == null || !selectedFragment.onBackPressed()) {
			if(inVideos && hasManyPlaylists){
				populateYouTubePlaylists();
			}else{
		        super.onBackPressed();
			}
		}
	}
	
	/**
	 * Fetches the playlists named by the comma-separated ids. A failure that has a response body
	 * shows the empty-list alert, and one without a body is treated as a network problem.
	 */
	private void getPlaylists(String playlistId) {
		Logger.log("getPlaylistVideos ");
		AppController.getInstance().getApiYoutubeInterface().getPlaylists("snippet", "50", playlistId, Constants.YOUTUBE_PLAYLIST_FIELDS_PARAMS, "YOUR_YOUTUBE_DATA_API_KEY", new Callback<YoutubeReponse>() {

			@Override
			public void success(YoutubeReponse playlistVideos, Response response) {
				Logger.log("getPlaylists response playlistVideos " + playlistVideos.toString());
				playlists.addAll(playlistVideos.getItems());
				populateYouTubePlaylists();

			}

			@Override
			public void failure(RetrofitError error) {

				Logger.logError("getPlaylists error response ", error);

				if (error.getResponse() != null && error.getResponse().getBody() != null) {
					Helper.showAlert(YoutubeActivity.this, getString(R.string.youtube_list_empty_title), getString(R.string.youtube_list_empty_text));

				} else {
					ConnectionHelper.showNetworkProblemDialog(YoutubeActivity.this);
				}

			}
		});
	}
	
	/**
	 * Fetches the videos of one playlist and shows them in the grid; failures are split the same
	 * way as in getPlaylists.
	 */
	private void getPlaylistVideos(String playlistId) {
		Logger.log("getPlaylistVideos ");
		AppController.getInstance().getApiYoutubeInterface().getPlaylistVideos("snippet", "50", playlistId, Constants.YOUTUBE_FIELDS_PARAMS, "YOUR_YOUTUBE_DATA_API_KEY", new Callback<YoutubeReponse>() {

			@Override
			public void success(YoutubeReponse playlistVideos, Response response) {
				Logger.log("getPlaylistVideos response playlistVideos " + playlistVideos.toString());
				populateYouTubeVideos(playlistVideos.getItems());

			}

			@Override
			public void failure(RetrofitError error) {

				Logger.logError("getPlaylistVideos error response ", error);

				if (error.getResponse() != null && error.getResponse().getBody() != null) {
					Helper.showAlert(YoutubeActivity.this, getString(R.string.youtube_list_empty_title), getString(R.string.youtube_list_empty_text));

				} else {
					ConnectionHelper.showNetworkProblemDialog(YoutubeActivity.this);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
}
