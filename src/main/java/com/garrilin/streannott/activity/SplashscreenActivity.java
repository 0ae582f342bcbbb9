/*
 * Shows a splash screen whose background and rotating banner images come from reseller data cached
 * in shared preferences, and refreshes that data from the server when the device is online.
 * onCreate picks the path. With nothing cached it shows the bundled landscape image and fetches
 * the basic reseller as a first run, which also stores the reseller's default language. With
 * cached data it draws the cached images at once and refreshes either the user bundle or the basic
 * reseller. getReseller can raise the static hasNewVersion flag, which blocks enter and starts an
 * update download once its notice is dismissed.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.UpdateInstaller;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.content.BannerDTO;
import com.garrilin.streannott.domain.reseller.BasicResellerDTO;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SplashscreenActivity extends Activity {

	private ImageView splash_background;
	private ViewFlipper splash_banner_flipper;

	/**
	 * Basic and full reseller read from preferences; setupScreen prefers the full one when both
	 * are present.
	 */
	private BasicResellerDTO resellerDTO;
	private ResellerDTO resellerDTOFull;

	/**
	 * Static, so it is shared by every instance. It is set only in getReseller and nothing in this
	 * class resets it; while true, enter ignores taps.
	 */
	public static boolean hasNewVersion = false;
	/**
	 * Stays null until setupBanners runs with a non-null list, which is why onTouchEvent checks
	 * it.
	 */
	private GestureDetector mGestureDetector;

	protected void onCreate(Bundle savedInstanceState) {
		// The locale is switched before super.onCreate and setContentView so that the layout
		// inflates with strings in the saved language.
		Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
		super.onCreate(savedInstanceState);
		Logger.log("onCreate SplashscreenActivity " + SharedPreferencesHelper.getSelectedLanguage());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);
		// Must run before the branches below, since each of them uses splash_background.
		init();
		
		// log the signing key hash
		try {
			// Logs the Base64 form of a SHA digest of each signing certificate of the named
			// package; a missing package or digest algorithm is ignored so the splash still loads.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.garrilin.livein", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		resellerDTO = SharedPreferencesHelper.getResellerBasic();
		resellerDTOFull = SharedPreferencesHelper.getFullReseller();
		// Both null means nothing has been cached yet, which is treated as the first run.
		if (resellerDTOFull == null && resellerDTO == null) {
			splash_background.setImageDrawable(getResources().getDrawable(R.drawable.default_splash_land));
			if (ConnectionHelper.isConnectedToInternet(SplashscreenActivity.this)) {
				// Passing true makes a successful response store the reseller's default language.
				getReseller(true);
			} else {
				ConnectionHelper.showNetworkProblemDialog(this);
			}

		} else {
			if (ConnectionHelper.isConnectedToInternet(SplashscreenActivity.this)) {

				// With a stored user, one call refreshes the user, their services and the
				// reseller; without one, only the basic reseller is fetched.
				if (SharedPreferencesHelper.getUser() != null) {
					RetrofitTasks.getUserAndUserServicesAndReseller(this);
				} else {
					getReseller(false);
				}

				// Draws from the cached data right away; a fetched reseller only replaces
				// resellerDTO and shows up the next time setupScreen runs, for example on a
				// configuration change.
				setupScreen();

			} else {
				splash_background.setImageDrawable(getResources().getDrawable(R.drawable.default_splash_land));
				ConnectionHelper.showNetworkProblemDialog(this);
			}

		}

	}

	/**
	 * Full reseller first, then basic; if both are null the screen is left as it is.
	 */
	private void setupScreen() {
		if (resellerDTOFull != null) {
			setBackground(resellerDTOFull.getSplashScreenImage(), resellerDTOFull.getSplashScreenPortraitImage());
			setupBanners(resellerDTOFull.getBanners());
		} else if (resellerDTO != null) {
			setBackground(resellerDTO.getSplashScreenImage(), resellerDTO.getSplashScreenPortraitImage());
			setupBanners(resellerDTO.getBanners());
		}

	}

	/**
	 * Picks the image for the current orientation. A null URL falls back to the bundled drawable,
	 * while a blank one such as "  " neither loads an image nor sets the default, so the previous
	 * drawable stays.
	 */
	private void setBackground(String landImage, String portImage) {
		// check orientation
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (landImage != null) {
				Logger.log("splash_background default_1 landImage " + landImage);
				if (landImage != null && !landImage.trim().equals(""))
					Picasso.with(this).load(landImage).into(splash_background);
			} else {
				Logger.log("splash_background default_splash_land");
				splash_background.setImageDrawable(getResources().getDrawable(R.drawable.default_splash_land));
			}
		} else {
			if (portImage != null) {
				if (portImage != null && !portImage.trim().equals(""))
					Picasso.with(this).load(portImage).into(splash_background);
			} else {
				splash_background.setImageDrawable(getResources().getDrawable(R.drawable.default_splash_port));
			}

		}

	}

	/**
	 * A null list leaves the flipper untouched and creates no gesture detector; otherwise banners
	 * auto-flip every 3500 ms with right-to-left slides.
	 */
	private void setupBanners(List<BannerDTO> banners) {
		if (banners != null) {

			splash_banner_flipper = (ViewFlipper) findViewById(R.id.splash_banner_flipper);
			splash_banner_flipper.setInAnimation(this, R.anim.slide_in_from_right);
			splash_banner_flipper.setOutAnimation(this, R.anim.slide_out_to_left);
			splash_banner_flipper.setAutoStart(true);
			splash_banner_flipper.setFlipInterval(3500);

			// A second call (after a configuration change) replaces the banners, not adds to them.
			splash_banner_flipper.removeAllViews();
			for (BannerDTO banner : banners) {
				ImageView i = new ImageView(this);
				Picasso.with(this).load(banner.getImage()).into(i);
				splash_banner_flipper.addView(i);
			}

			// The detector exists only once banners are set up, so swipes before that are ignored.
			CustomGestureDetector customGestureDetector = new CustomGestureDetector();
			mGestureDetector = new GestureDetector(this, customGestureDetector);
		}
	}

	private void init() {
		splash_background = (ImageView) findViewById(R.id.splash_background);
	}

	/**
	 * Click handler for the enter view. It does nothing while an update is pending; otherwise it
	 * opens the main screen for a stored user or the login screen. The splash is not finished, so
	 * it stays on the back stack.
	 */
	public void enter(View v) {
		if (!hasNewVersion) {
			if (SharedPreferencesHelper.getUser() != null) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Redraws because setBackground reads the orientation from the current configuration.
		setupScreen();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null)
			mGestureDetector.onTouchEvent(event);
		// Returns false in every case, so the touch is never reported as consumed even when the
		// detector acted on it.
		return false;
	}

	/**
	 * Compares the start and end x of a fling. For example, 400 to 100 shows the next banner and
	 * 100 to 400 the previous one, while an equal x does nothing. Either swipe stops
	 * auto-flipping, and the animations are reset each time because the two directions use
	 * different ones.
	 */
	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Swipe left (next)
			if (e1.getX() > e2.getX()) {
				if (splash_banner_flipper != null) {
					splash_banner_flipper.setInAnimation(SplashscreenActivity.this, R.anim.slide_in_from_right);
					splash_banner_flipper.setOutAnimation(SplashscreenActivity.this, R.anim.slide_out_to_left);
					splash_banner_flipper.showNext();
					splash_banner_flipper.stopFlipping();
				}
			}

			// Swipe right (previous)
			if (e1.getX() < e2.getX()) {
				if (splash_banner_flipper != null) {
					splash_banner_flipper.setInAnimation(SplashscreenActivity.this, android.R.anim.slide_in_left);
					splash_banner_flipper.setOutAnimation(SplashscreenActivity.this, android.R.anim.slide_out_right);
					splash_banner_flipper.showPrevious();
					splash_banner_flipper.stopFlipping();
				}
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Asynchronous fetch of the basic reseller. On success it caches the reseller, keeps it in
	 * resellerDTO, checks for a newer app version and, on the first run, stores the default
	 * language.
	 */
	public void getReseller(final boolean firstTime) {
		AppController.getInstance().getApiInterface().getResellerBasic("YOUR_ACCESS_TOKEN", "YOUR_RESELLER_ID".trim(), new Callback<BasicResellerDTO>() {

			@Override
			public void success(final BasicResellerDTO reseller, Response response) {
				try {
					SharedPreferencesHelper.putResellerBasic(reseller);
					resellerDTO = reseller;
					// An update is offered only when the reported version is above
					// Helper.getVersionName and both the app name and a URL containing "http" are
					// present; for example, 3 against 2 shows the notice.
					if (reseller.getOttAppVersion() != null && reseller.getOttAppVersion() > Helper.getVersionName(SplashscreenActivity.this)) {
						if (reseller.getOttAppUrl() != null && reseller.getOttAppName() != null && reseller.getOttAppUrl().contains("http")) {
							// Set before the dialog appears so that enter is blocked from this
							// point on.
							hasNewVersion = true;
							AlertDialog alertDialog = Helper.showAlert(SplashscreenActivity.this, getString(R.string.new_version_available_title),
									getString(R.string.new_version_available_text));
							// Dismissing the notice starts UpdateInstaller with the URL and name
							// and shows a non-cancelable, indeterminate progress dialog that
							// nothing here closes.
							alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// download and install the new version when the dialog is dismissed

									UpdateInstaller update = new UpdateInstaller(getApplicationContext());
									update.execute(reseller.getOttAppUrl(), reseller.getOttAppName());
									ProgressDialog pd = new ProgressDialog(SplashscreenActivity.this);
									pd.setTitle(getString(R.string.new_version_downloading_title));
									pd.setMessage(getString(R.string.new_version_downloading_text));
									pd.setCancelable(false);
									pd.setIndeterminate(true);
									pd.show();

								}
							});

						}
					}

					// Only the first run overwrites the language, so later runs keep the user's
					// choice; a missing default language throws and ends in the catch below.
					if (firstTime)
						SharedPreferencesHelper.putLanguage(reseller.getDefaultLanguage().getLanguageCode());
				} catch (Exception e) {
					Logger.logError("getReseller error", e);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Logger.log("getReseller error " + error);

				// Tries to parse the error body as JSON, and any parse failure is swallowed; the
				// alert below appears either way.
				if (error.getResponse() != null && error.getResponse().getBody() != null) {
					String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
					Error err = null;
					Gson gson = new Gson();

					try {
						err = gson.fromJson(json.toString(), new TypeToken<Error>() {
						}.getType());

					} catch (Exception e) {

					}

				}
				// Without the reseller the splash has nothing to go on: the user is told.
				Helper.showAlert(SplashscreenActivity.this, getString(R.string.server_error), getString(R.string.server_error_try_again));

			}
		});

	}

}
