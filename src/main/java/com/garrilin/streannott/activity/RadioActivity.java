/*
 * Lists the user's radio stations in a grid and starts or stops RadioService when a station is
 * tapped. onCreate loads the stored UserServicesDTO. It then either fills the grid or shows an
 * alert whose button leads back. The grid, the progress wrapper and the activity instance sit in
 * static fields, so the static populateRadios and the progress helpers can be called with no
 * reference to the activity. init must run before any of them to set those fields. Each row's
 * play-button tag decides whether a tap stops or starts playback, and a visible progress wrapper
 * blocks new starts.
 */
package com.garrilin.streannott.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.RadiosAdapter;
import com.garrilin.streannott.background.services.RadioService;
import com.garrilin.streannott.domain.content.Radio;
import com.garrilin.streannott.domain.content.RadioDTO;
import com.garrilin.streannott.domain.user.UserServicesDTO;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends ActionBarActivity implements BackHandledFragment.BackHandlerInterface {

	private View main_menu_fragment;
	/**
	 * Static and set in init, so they point at the views of the most recently created instance.
	 */
	private static RelativeLayout radio_progress_bar_wrapper;
	private static GridView radios_gridview;
	private static RadioActivity context;

	/**
	 * Set in onCreate only when the stored list is non-empty; populateRadios builds the grid from
	 * it.
	 */
	public static List<RadioDTO> radios;
	private BackHandledFragment selectedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radios);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		init();
		UserServicesDTO userServicesDTO = SharedPreferencesHelper.getUserServicesDTO();
		// With no service running, the stored streaming radio is removed before the list is built.
		if (!RadioService.isServiceRunning) {
			SharedPreferencesHelper.removeStreamingRadio();
		}
		if (userServicesDTO != null && userServicesDTO.getRadios() != null && userServicesDTO.getRadios().size() > 0) {
			radios = userServicesDTO.getRadios();
			populateRadios();

		} else {
			// The alert's positive button is rewired to leave the screen through onBackPressed.
			Helper.showAlert(this, getString(R.string.radio_list_empty), getString(R.string.dont_have_radios))
					.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();

						}
					});
		}
	}

	private void init() {
		main_menu_fragment = findViewById(R.id.main_menu_fragment);
		main_menu_fragment.setVisibility(View.GONE);
		radio_progress_bar_wrapper = (RelativeLayout) findViewById(R.id.radio_progress_bar_wrapper);
		radios_gridview = (GridView) findViewById(R.id.radios_gridview);
		// Two columns only in landscape on a tablet or STB device kind; everything else gets one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& (SharedPreferencesHelper.getDevice().getKind().equals(Constants.KIND_TABLET) || SharedPreferencesHelper
						.getDevice().getKind().equals(Constants.KIND_STB))) {
			radios_gridview.setNumColumns(2);
		} else {
			radios_gridview.setNumColumns(1);
		}
		radios_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Radio radio = (Radio) parent.getItemAtPosition(position);
				ImageView item_radio_play_btn = (ImageView) view.findViewById(R.id.item_radio_play_btn);
				// A tag equal to the pause drawable id sends the tap down the stop branch; any
				// other tag starts this station.
				if (item_radio_play_btn.getTag().equals(R.drawable.radio_pause)) {
					if (RadioService.isServiceRunning) {
						stopService(new Intent(context, RadioService.class));
						// Rebuilding the grid after stopping refreshes every row.
						populateRadios();
					}
				} else {
					// Taps are ignored while the progress wrapper shows. Any running service is
					// stopped before this station starts, so one station plays at a time.
					if (!isProgressVisible()) {
						if (RadioService.isServiceRunning) {
							context.stopService(new Intent(context, RadioService.class));
						}
						Intent playerIntent = new Intent(context, RadioService.class);
						playerIntent.putExtra(Constants.INTENT_RADIO_ID, radio.getId());
						// Name and message extras are added only when the radio has info; the id
						// is always sent.
						if (radio.getRadioInfo() != null) {
							playerIntent.putExtra(Constants.INTENT_RADIO_NAME, radio.getRadioInfo().getName());
							playerIntent.putExtra(Constants.INTENT_RADIO_MESSAGE, radio.getRadioInfo().getShortMessage());
						}
						context.startService(playerIntent);
						// The wrapper stays visible until hideProgressDialog runs.
						showProgressDialog();
					}

				}

			}
		});
		// context is assigned at the end of init; the listener above uses it only when a tap
		// arrives.
		context = this;
	}

	/**
	 * Wraps each RadioDTO in a Radio and sets a new adapter each time; it does nothing when radios
	 * is null.
	 */
	public static void populateRadios() {
		List<Radio> radioList = new ArrayList<Radio>();
		if (radios != null) {
			for (RadioDTO radioDTO : radios) {
				radioList.add(new Radio(radioDTO, null));
			}
			RadiosAdapter adapter = new RadiosAdapter(context);
			adapter.addAll(radioList);
			radios_gridview.setAdapter(adapter);
		}
	}

	/**
	 * The null check makes this a no-op before init has run; hideProgressDialog behaves the same.
	 */
	public static void showProgressDialog() {
		if (radio_progress_bar_wrapper != null)
			radio_progress_bar_wrapper.setVisibility(View.VISIBLE);
	}

	public static void hideProgressDialog() {
		if (radio_progress_bar_wrapper != null)
			radio_progress_bar_wrapper.setVisibility(View.GONE);
	}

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
				Logger.log("query " + query);
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		boolean result;
		if (id == R.id.action_menu) {
			showOrHideMainMenu();
			result = true;
		}else{
			if (id == android.R.id.home){
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}

			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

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
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.selectedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		if (selectedFragment == null || !selectedFragment.onBackPressed()) {
			super.onBackPressed();

		}
	}

	/**
	 * False before init or when the wrapper is hidden; the grid's start branch reads it.
	 */
	public static boolean isProgressVisible() {
		return radio_progress_bar_wrapper != null && radio_progress_bar_wrapper.getVisibility() == View.VISIBLE;
	}

}
