/*
 * Shows the main menu as a grid built from the menu settings of the reseller stored in shared
 * preferences, and opens the screen that matches the tapped entry's tag. onCreateView inflates the
 * layout, finds the grid in init, then fills a MainMenuAdapter and sizes the grid's columns and
 * width from the number of entries. With no stored reseller or no menu settings, the grid gets no
 * adapter and no click listener. As a BackHandledFragment it answers back presses by hiding its
 * own view with a slide-out animation.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.activity.HelpActivity;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.activity.RecordingsActivity;
import com.garrilin.streannott.activity.ReminderActivity;
import com.garrilin.streannott.activity.SettingsActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.YoutubeActivity;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.adapter.normal.MainMenuAdapter;
import com.garrilin.streannott.domain.reseller.AppSetting;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.List;

public class MainMenuFragment extends BackHandledFragment {

	private GridView main_menu_gridview;
	/**
	 * Root view kept after inflation so onBackPressed can hide it; null before onCreateView.
	 */
	private View view;

	/**
	 * Both parameters are ignored; the fragment is always created with no arguments.
	 */
	public static MainMenuFragment newInstance(String param1, String param2) {
		MainMenuFragment fragment = new MainMenuFragment();
		return fragment;
	}

	public MainMenuFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("main_menu_recycler onCreate ");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_menu, container, false);
		init(view);
		// Read on each onCreateView, so menu settings stored since the last view creation appear
		// when the view is rebuilt.
		ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
		if (reseller != null){
			List<AppSetting> settings = reseller.getMenuAppSettings();
			if (settings != null){
				MainMenuAdapter adapter = new MainMenuAdapter(getActivity());
				adapter.addAll(settings);
				// Must run after init has set main_menu_gridview; for example, 5 entries give 5
				// columns in landscape and 4 in portrait.
				setNumberOfColumns(settings.size());
				main_menu_gridview.setAdapter(adapter);

				main_menu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

						// Items are the AppSetting objects given to the adapter; a null tag, or
						// one that matches no constant below, does nothing.
						AppSetting setting = (AppSetting) parent.getItemAtPosition(position);
						if (setting.getTag() != null){
							// Tags are compared with equals in this order, and the first match
							// wins.
							if (setting.getTag().equals(Constants.TAG_HOME)){
								startActivity(new Intent(getActivity(), MainActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_LIVE)){
								startActivity(new Intent(getActivity(), LivePlayerActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_MY_REC)){
								startActivity(new Intent(getActivity(), RecordingsActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_MOVIES)){
								Intent intent = new Intent(getActivity(), VodActivityPager.class);
								// Three tags open the same VodActivityPager and are told apart by
								// the INTENT_FROM extra, which carries the tag itself.
								intent.putExtra(Constants.INTENT_FROM, Constants.TAG_MOVIES);
								startActivity(intent);
							}else if (setting.getTag().equals(Constants.TAG_TV_SHOWS)){
								Intent intent = new Intent(getActivity(), VodActivityPager.class);
								intent.putExtra(Constants.INTENT_FROM, Constants.TAG_TV_SHOWS);
								startActivity(intent);
							}else if (setting.getTag().equals(Constants.TAG_TV_NEWS)){
								Intent intent = new Intent(getActivity(), VodActivityPager.class);
								intent.putExtra(Constants.INTENT_FROM, Constants.TAG_TV_NEWS);
								startActivity(intent);
							}else if (setting.getTag().equals(Constants.TAG_SOTIAL)){
								// This entry and the guide entry open no screen; they only show a
								// not-ready alert.
								Helper.showAlert(getActivity(), getString(R.string.not_ready_title), getString(R.string.not_ready_text));
							}else if (setting.getTag().equals(Constants.TAG_TV_LIST)){
								startActivity(new Intent(getActivity(), DVRActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_GUIDE)){
								Helper.showAlert(getActivity(), getString(R.string.not_ready_title), getString(R.string.not_ready_text));
							}else if (setting.getTag().equals(Constants.TAG_RADIO)){
								startActivity(new Intent(getActivity(), RadioActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_SHOP)){
								startActivity(new Intent(getActivity(), ShopActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_SETTINGS)){
								startActivity(new Intent(getActivity(), SettingsActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_HELP)){
								startActivity(new Intent(getActivity(), HelpActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_REMINDERS)){
								startActivity(new Intent(getActivity(), ReminderActivity.class));
							}else if (setting.getTag().equals(Constants.TAG_YOUTUBE)) {
								startActivity(new Intent(getActivity(), YoutubeActivity.class));
							}
						}
					}
				});
			}
		}

		return view;
	}

	private void setNumberOfColumns(int size) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Logger.log("setNumberOfColumns params.width  " );
			// A count above 8 becomes 7, while exactly 8 stays 8; for example, 10 entries give 7
			// columns and a width of 7 logo sizes.
			if (size > 8)
				size = 7;

			ViewGroup.LayoutParams params = main_menu_gridview.getLayoutParams();
			// Width is one default_logos_dimens per column, so the grid is exactly as wide as its
			// columns.
			params.width = getResources().getDimensionPixelSize(R.dimen.default_logos_dimens) * size;
			main_menu_gridview.setNumColumns(size);
			// Setting the params back applies the new width; changing params.width alone would not
			// request a new layout.
			main_menu_gridview.setLayoutParams(params);
		} else {
			// Portrait caps the count at 4, and both width and columns use the capped value, so 2
			// entries give a two-column grid two logo sizes wide.
			if (size > 4)
				size = 4;
			main_menu_gridview.setNumColumns(4);

			ViewGroup.LayoutParams params = main_menu_gridview.getLayoutParams();
			params.width = getResources().getDimensionPixelSize(R.dimen.default_logos_dimens) * size;
			main_menu_gridview.setNumColumns(size);
			main_menu_gridview.setLayoutParams(params);
		}
	}

	private void init(View v) {
		main_menu_gridview = (GridView) v.findViewById(R.id.main_menu_gridview);
	}

	@Override
	public String getTagText() {
		// Returns null, so this fragment supplies no tag text.
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// The back press is consumed only while the menu is visible, and it then slides out and
		// becomes GONE; once it is hidden, or before onCreateView, back is left to the caller.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_right));
			view.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}
}
