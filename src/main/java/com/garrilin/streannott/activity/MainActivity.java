/*
 * Shows the logged-in user's channels in a grid, lets them switch to their favourites, and cycles
 * a horizontal carousel of the reseller's featured content. onCreate loads the stored services,
 * reseller and user through init, then wires the submenu clicks. Without stored services it clears
 * the stored user and opens LoginActivity instead. The channel and favourites views share one
 * ChannelsMainAdapter that is cleared and refilled, and the three selector views mark which tab is
 * active. A self-reposting Runnable advances the carousel every 3500 ms; onPause removes it and
 * onResume posts it again, while a side menu view is toggled from the action bar or a key press.
 */
package com.garrilin.streannott.activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.normal.ChannelsMainAdapter;
import com.garrilin.streannott.adapter.recycler.FeaturedAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.domain.user.Device;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.gcm.RegistrationIntentService;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementing BackHandlerInterface lets a fragment register itself through setSelectedFragment,
 * so it gets the first chance to consume a back press.
 */
public class MainActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

	private RecyclerView featured_recycler_view;
	private LinearLayoutManager featuredLayoutManager;
	private LinearLayout main_wrapper;
	private View main_menu_fragment;
	/**
	 * Read once in init; null means no logged-in user, and it is the channel source for both the
	 * full list and the favourites filter.
	 */
	private UserServicesDTO servicesDTO;
	/**
	 * The one adapter behind the grid; each tab switch clears it and adds the new list instead of
	 * building a fresh adapter.
	 */
	private ChannelsMainAdapter adapter;
	private RelativeLayout channels_submenu_channels_wrapper;
	private RelativeLayout channels_submenu_favorites_wrapper;
	private TextView channels_submenu_sottial;
	private RelativeLayout channels_submenu_sottial_wrapper;
	/**
	 * The selector views are toggled so that exactly one is VISIBLE after a successful tab switch,
	 * marking the active tab.
	 */
	private View channels_submenu_channels_selector;
	private View channels_submenu_favorites_selector;
	private View channels_submenu_sottial_selector;

	private GridView channels_main_grid;
	private ResellerDTO resellerDTO;
	private UserDTO userDTO;
	private int columns;
	/**
	 * handler and runable exist only once createTimer has run, which needs featured contents, so
	 * onResume and onPause check both for null.
	 */
	private Handler handler;
	private Runnable runable;

	/**
	 * Set by the fragment through setSelectedFragment; onBackPressed asks it first.
	 */
	private BackHandledFragment selectedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// init must come first: it finds the views setUpListeners attaches to and loads
		// servicesDTO, which the check below reads.
		init();
		setUpListeners();
		if (servicesDTO != null) {
			populateChannels();
			if (resellerDTO != null) {
				if(resellerDTO.getFeaturedContents()!=null){
					populateFeaturedContent();	
				}else{
					// With no featured contents the carousel is hidden and createTimer never runs,
					// so no scroll loop is posted.
					featured_recycler_view.setVisibility(View.GONE);
				}
				

			}
			// GCM registration is reached only on the logged-in path.
			registerForGCM();
		} else {
			// user is not loged in
			SharedPreferencesHelper.removeUser();
			// finish() removes this screen so back from the login screen does not return to an
			// empty home.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}

	}

	private void setUpListeners() {

		channels_submenu_channels_wrapper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				populateChannels();

			}
		});

		channels_submenu_favorites_wrapper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				populateFavoritesChannels();

			}
		});

		channels_submenu_sottial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Finds the views, loads the stored DTOs and picks the grid's column count from orientation
	 * and device kind.
	 */
	private void init() {
		featured_recycler_view = (RecyclerView) findViewById(R.id.featured_recycler_view);
		channels_submenu_channels_wrapper = (RelativeLayout) findViewById(R.id.channels_submenu_channels_wrapper);
		channels_submenu_channels_selector = findViewById(R.id.channels_submenu_channels_selector);
		channels_submenu_favorites_wrapper = (RelativeLayout) findViewById(R.id.channels_submenu_favorites_wrapper);
		channels_submenu_favorites_selector = findViewById(R.id.channels_submenu_favorites_selector);
		channels_submenu_sottial = (TextView) findViewById(R.id.channels_submenu_sottial);
		channels_submenu_sottial_selector = findViewById(R.id.channels_submenu_sottial_selector);
		// The channels tab starts marked as active, matching the populateChannels call in
		// onCreate.
		channels_submenu_channels_selector.setVisibility(View.VISIBLE);
		channels_submenu_sottial_wrapper = (RelativeLayout) findViewById(R.id.channels_submenu_sottial_wrapper);
		// The third tab is hidden unless its settings are stored.
		if (!SharedPreferencesHelper.haveSottialSettings()) {
			channels_submenu_sottial_wrapper.setVisibility(View.GONE);
		}
		main_wrapper = (LinearLayout) findViewById(R.id.main_wrapper);
		main_menu_fragment = findViewById(R.id.main_main_menu_fragment);
		// The side menu starts hidden; showOrHideMainMenu toggles it.
		main_menu_fragment.setVisibility(View.GONE);
		featuredLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		featured_recycler_view.setHasFixedSize(true);
		featured_recycler_view.setLayoutManager(featuredLayoutManager);
		adapter = new ChannelsMainAdapter(this);
		servicesDTO = SharedPreferencesHelper.getUserServicesDTO();
		resellerDTO = SharedPreferencesHelper.getFullReseller();
		userDTO = SharedPreferencesHelper.getUser();
		channels_main_grid = (GridView) findViewById(R.id.channels_grid_gridview);
		columns = 2;
		// Portrait is always 2 columns; in landscape a smartphone gets 3, a tablet 5, and any
		// other device kind 6.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			columns = 2;
		} else {
			if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_SMARTPHONE))
				columns = 3;
			else if (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET)) {
				columns = 5;
			} else {
				columns = 6;
			}
		}
		channels_main_grid.setNumColumns(columns);

	}

	/**
	 * Uses a local FeaturedAdapter, not the channels adapter field, and hands it to the timer so
	 * the loop can read its item count.
	 */
	private void populateFeaturedContent() {
		FeaturedAdapter adapter = new FeaturedAdapter(this, resellerDTO.getFeaturedContents());
		featured_recycler_view.setAdapter(adapter);
		createTimer(adapter);
	}

	/**
	 * The Runnable keeps its own index i. With 3 items the ticks scroll to 1, then 2; at i = 2 the
	 * check 3 > 3 fails, so it scrolls to 0 and resets i. Each run reposts itself 3500 ms later,
	 * and the first run is also delayed 3500 ms.
	 */
	private void createTimer(final FeaturedAdapter adapter) {
		handler = new Handler();
		runable = new Runnable() {
			int i = 0;

			@Override
			public void run() {
				Logger.log("RUN RUN");
				if (featuredLayoutManager != null) {
					if (adapter.getItemCount() > i + 1)
						featured_recycler_view.smoothScrollToPosition(++i);
					else {
						featured_recycler_view.smoothScrollToPosition(0);
						i = 0;
					}

					// Reposting is what keeps the loop alive; removeCallbacks in onPause breaks
					// the chain.
					handler.postDelayed(this, 3500);
				}

			}
		};
		handler.postDelayed(runable, 3500);
	}

	/**
	 * Reloads the user from preferences, so favourites stored since onCreate are seen. Matches
	 * keep the order of the full channel list. If there are no favourite ids or none match, only
	 * an alert shows, and the tab and grid stay as they were.
	 */
	private void populateFavoritesChannels() {
		userDTO = SharedPreferencesHelper.getUser();
		if (userDTO != null) {
			if (userDTO.getFavoriteChannelIds() != null && userDTO.getFavoriteChannelIds().size() > 0) {
				List<ChannelDTO> favChannels = new ArrayList<ChannelDTO>();

				// With no stored channel list nothing matches, and the alert below shows.
				List<ChannelDTO> allCh = servicesDTO != null && servicesDTO.getChannels() != null
						? servicesDTO.getChannels() : new ArrayList<ChannelDTO>();

				for (ChannelDTO channelDTO : allCh) {
					if (userDTO.getFavoriteChannelIds().contains(channelDTO.getId())) {
						favChannels.add(channelDTO);
					}
				}

				if (favChannels.size() > 0) {

					channels_submenu_channels_selector.setVisibility(View.INVISIBLE);
					channels_submenu_favorites_selector.setVisibility(View.VISIBLE);
					channels_submenu_sottial_selector.setVisibility(View.INVISIBLE);

					adapter.clear();
					adapter.addAll(favChannels);
					// The first fill attaches the adapter to the grid; later fills only notify it.
					if (channels_main_grid.getAdapter() != null) {
						adapter.notifyDataSetChanged();
					} else {
						channels_main_grid.setAdapter(adapter);
					}
				} else {
					Helper.showAlert(this, getString(R.string.no_favorites), getString(R.string.no_favorites_found));
				}
			} else {
				Helper.showAlert(this, getString(R.string.no_favorites), getString(R.string.no_favorites_found));
			}

		}

	}

	/**
	 * Shows the full channel list and marks the channels tab; it does nothing when servicesDTO or
	 * its channel list is null.
	 */
	private void populateChannels() {
		Logger.log(servicesDTO+" servicesDTO ");
		if (servicesDTO != null) {
			List<ChannelDTO> channels = servicesDTO.getChannels();
			Logger.log(channels+" servicesDTO channels");
			if (channels != null) {
				Logger.log(channels.size()+" servicesDTO channels size");
				channels_submenu_channels_selector.setVisibility(View.VISIBLE);
				channels_submenu_favorites_selector.setVisibility(View.INVISIBLE);
				channels_submenu_sottial_selector.setVisibility(View.INVISIBLE);

				adapter.clear();
				adapter.addAll(channels);
				if (channels_main_grid.getAdapter() != null) {
					Logger.log(channels+" servicesDTO notifyDataSetChanged");
					adapter.notifyDataSetChanged();
				} else {
					Logger.log(channels+" servicesDTO setAdapter");
					channels_main_grid.setAdapter(adapter);
				}

				// The grid keeps this listener, so channels shown later by the favourites tab open
				// the player the same way. The tapped ChannelDTO goes along as an extra, tagged as
				// coming from a channel.
				channels_main_grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ChannelDTO channel = (ChannelDTO) parent.getItemAtPosition(position);
						Intent intent = new Intent(MainActivity.this, LivePlayerActivity.class);
						intent.putExtra(Constants.INTENT_FROM, Constants.FROM_CHANNEL);
						intent.putExtra(Constants.INTENT_CHANNEL, channel);
						startActivity(intent);
					}
				});
			}
		}

	}

	/**
	 * Built in registerForGCM and registered in onResume for REGISTRATION_COMPLETE broadcasts
	 * through LocalBroadcastManager.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	public static final String REGISTRATION_COMPLETE = "registrationComplete";

	/**
	 * Creates the receiver, then starts RegistrationIntentService only when checkPlayServices
	 * passes.
	 */
	private void registerForGCM() {
		Logger.log("trying to registerForGCM....");
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.log("mRegistrationBroadcastReceiver rec");
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);

			}
		};

		if (checkPlayServices()) {
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}

	/**
	 * Both failure branches differ only in the log line. Either way GCM registration is stored as
	 * false and the device is reported directly through sendDevice.
	 */
	private boolean checkPlayServices() {
		Logger.log("checkPlayServices");
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Logger.log("checkPlayServices This device is not supported.1 ");
			} else {
				Logger.log("checkPlayServices This device is not supported.2");
			}
			SharedPreferencesHelper.putRegisterToGCM(false);
			sendDevice();
			return false;
		}
		return true;
	}

	/**
	 * Posts the stored device details once. Success sets the sent flag so later calls skip.
	 * Failure stores false, so a later call tries again.
	 */
	private void sendDevice() {

		if (!SharedPreferencesHelper.isSentDevice()) {
			Logger.log("isSentDevice");
			Device device = SharedPreferencesHelper.getDevice();
			AppController.getInstance().getApiInterface().sendDevice(SharedPreferencesHelper.getFullAccessToken(),
					device.getMacAddress(), "", device.getModel(), device.getKind(), Constants.ANDROID, device.getOsVersion(),
					new Callback<Device>() {

						@Override
						public void success(Device responseDevice, Response response) {
							SharedPreferencesHelper.setSendDevice(true);
							Logger.log("isSentDevice success " + responseDevice);
						}

						@Override
						public void failure(RetrofitError error) {
							SharedPreferencesHelper.setSendDevice(false);
							Logger.logError("isSentDevice error ", error);
						};
					});
		}

	}

	/**
	 * Both query callbacks return true, so the SearchView's events are consumed here; a submitted
	 * query is only logged.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.action_menu) {
			showOrHideMainMenu();
			result = true;
		}else{
			result = super.onOptionsItemSelected(item);	
		}
		return result;
	}

	/**
	 * Hides the soft keyboard for the focused view first, then slides the menu out or in depending
	 * on its current visibility.
	 */
	private void showOrHideMainMenu() {
		if (main_menu_fragment != null) {
			android.view.View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if (main_menu_fragment.getVisibility() == View.VISIBLE) {
				main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
				main_menu_fragment.setVisibility(View.GONE);
			} else {
				main_menu_fragment.setVisibility(View.VISIBLE);
				main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
			}
		}
	}

	/**
	 * Key code 179 toggles the side menu; the event still goes to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 179: {
			showOrHideMainMenu();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.selectedFragment = selectedFragment;
	}

	/**
	 * The selected fragment handles back first. Otherwise a confirmation dialog opens, and only
	 * its positive button, whose listener is replaced here, finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		boolean backNotHandled = (selectedFragment == null || !selectedFragment.onBackPressed());
		if (backNotHandled) {
			Helper.showAreYouSureDialog(this, getString(R.string.are_you_sure_exit_title),
					getString(R.string.are_you_sure_exit_text)).getButton(DialogInterface.BUTTON_POSITIVE)
					.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity.this.finish();
				}
			});
		}
	}

	/**
	 * onResume also runs right after onCreate, when createTimer has already posted the loop.
	 */
	@Override
	protected void onResume() {
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter(REGISTRATION_COMPLETE));
		// The carousel loop that onPause stopped starts again.
		if (runable != null && handler != null) {
			// Removing before reposting keeps a single pending copy; otherwise that first resume
			// would run two loops and scroll twice per tick.
			handler.removeCallbacks(runable);
			handler.postDelayed(runable, 3500);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		Logger.log("onPause ");
		if (runable != null && handler != null) {
			Logger.log("onPause removeCallbacks");
			handler.removeCallbacks(runable);
		}

		// Any exception from this second unregister is swallowed, so onPause still reaches
		// super.onPause.
		try {
			unregisterReceiver(mRegistrationBroadcastReceiver);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
