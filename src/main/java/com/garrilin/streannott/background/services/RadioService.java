/*
 * Streams one radio station at a time through a MediaPlayer, chosen by the extras of each start
 * intent. onStartCommand builds and prepares the player asynchronously. onPrepared then starts
 * playback, posts notification 0 and stores the station id in shared preferences. onError, the
 * notification's stop broadcast and onDestroy clear that stored id and cancel the notification.
 * The static isServiceRunning flag follows these steps: it is set on start and prepare and cleared
 * on error and destroy.
 */
package com.garrilin.streannott.background.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{

	private Context context;
	MediaPlayer player;
	/**
	 * Extras of the latest start intent; onPrepared reads the station id from here, so each start
	 * replaces the station that will be stored.
	 */
	private Bundle values;
	NotificationManager mNotificationManager;
	private String radioName;
	private String radioMessage;
	private BroadcastReceiver deleteReceiver;

	/**
	 * Static, so it can be read without a service instance.
	 */
	public static boolean isServiceRunning = false;

	public RadioService(){
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means clients cannot bind, so the service is used only through start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is used for the player's data source, the header map and
		// notification strings.
		context = getApplicationContext();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		isServiceRunning = false;

		// The player is stopped if it is still playing, and released in any state.
		if (player != null) {
		    if (player.isPlaying()) {
		        player.stop();
		    }
		    player.release();
		}

		// The stop receiver goes with the service, however it was stopped.
		try {
			unregisterReceiver(deleteReceiver);
		} catch (Exception e) {
		}

		Logger.log("ON DESTROY SERVICEs");

		if (mNotificationManager != null) {
			// Id 0 is the same id that showNotification posts with.
			mNotificationManager.cancel(0);
		}

		SharedPreferencesHelper.removeStreamingRadio();

	}

	@Override
	public boolean onUnbind(Intent intent) {

		Logger.log("ON onUnbind SERVICEs");

		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {

			super.onStartCommand(intent, flags, startId);
			isServiceRunning = true;
			// On a sticky restart the intent can be null, so this line throws and the catch below
			// handles it.
			values = intent.getExtras();

			if (values != null) {

				radioName = values.getString(Constants.INTENT_RADIO_NAME);
				radioMessage = values.getString(Constants.INTENT_RADIO_MESSAGE);

				// A station already playing or preparing gives way to the new one.
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The stream URL is built from the station id extra, and the request headers come
				// from Helper.createHeaderMap.
				player.setDataSource(context, Uri.parse(ConnectionHelper.getRadioURL(values.getString(Constants.INTENT_RADIO_ID))), Helper.createHeaderMap(context));
				player.setOnPreparedListener(this);
				player.setOnErrorListener(this);
				// Returns at once; the outcome arrives later through onPrepared or onError on the
				// listeners set above.
				player.prepareAsync();

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A station that cannot start (or a restart with no intent) ends as a player error does.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}

		// Asks the system to restart the service if it is killed, with no guarantee that the
		// intent is redelivered.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		RadioActivity.populateRadios();
		// Uses the radioName and radioMessage fields filled in by the latest onStartCommand.
		showNotification(values);
		RadioActivity.hideProgressDialog();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.start();
		isServiceRunning = true;
		// Recorded only once playback has started, so a station that fails to prepare is never
		// stored.
		SharedPreferencesHelper.putStreamingRadio(values.getString(Constants.INTENT_RADIO_ID));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		RadioActivity.populateRadios();
		RadioActivity.hideProgressDialog();

		SharedPreferencesHelper.removeStreamingRadio();

		isServiceRunning = false;

		if (mNotificationManager != null) {
			mNotificationManager.cancel(0);
		}

		// Returning true marks the error as handled, so MediaPlayer does not go on to call an
		// OnCompletionListener.
		return true;

	}

	private void showNotification(Bundle values) {

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		int icon = R.drawable.notification_radio;

		Intent notificationIntent = new Intent(this, RadioActivity.class);

		PendingIntent pIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		// Stops playback when the notification is dismissed or its stop action is pressed
		deleteReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				SharedPreferencesHelper.removeStreamingRadio();

				RadioActivity.populateRadios();

				// onDestroy runs after this callback, when the receiver is already unregistered;
				// its own unregister then throws, and its catch absorbs that.
				stopSelf();

				unregisterReceiver(this);

				mNotificationManager.cancel(0);

			}
		};

		// The action string must match the IntentFilter registered below for the broadcast to
		// reach deleteReceiver.
		Intent deleteIntent = new Intent("NOTIFICATION_DELETED");

		PendingIntent deletePendintIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, 0);

		// A new receiver is registered on each call. Each one unregisters itself after its first
		// broadcast; onDestroy unregisters the latest if it is still there.
		registerReceiver(deleteReceiver, new IntentFilter("NOTIFICATION_DELETED"));


		Notification n  = new Notification.Builder(this)
				.setContentTitle(context.getString(R.string.playing) +" "+ radioName)
				.setContentText(radioMessage)
				.setSmallIcon(icon)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setDeleteIntent(deletePendintIntent)
				.addAction(R.drawable.btn_stop, context.getString(R.string.stop), deletePendintIntent).build();


		// Posting again under id 0 replaces any earlier radio notification rather than adding a
		// second one.
		mNotificationManager.notify(0, n);
	}
}
