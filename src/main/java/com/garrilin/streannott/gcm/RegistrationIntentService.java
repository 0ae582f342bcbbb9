/*
 * Runs on IntentService's worker thread. It reads the sender id from the stored reseller, asks
 * InstanceID for a GCM-scoped token, saves the token and posts it with the stored device fields
 * and access token. The post is asynchronous, so its callback finishes the flow rather than
 * onHandleIntent. An exception before the post finishes the flow at once. Success and failure both
 * end in registrationComplete, which records the outcome and broadcasts locally.
 */
package com.garrilin.streannott.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.user.Device;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets a push token for the reseller's Google Cloud project, stores it and reports the device with
 * it. "sentTokenToServer" in the default preferences tells whether that report succeeded, and
 * MainActivity.REGISTRATION_COMPLETE is broadcast when the registration is over.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // If no reseller is stored, the resulting exception lands in the catch below and
            // registration reports false.
            String senderId = SharedPreferencesHelper.getFullReseller().getGoogleCloudProjectId();
            // getToken does blocking network I/O, which is allowed here because onHandleIntent
            // runs off the main thread. The null extras pass no options.
            String token = InstanceID.getInstance(this).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Logger.log("RegistrationIntentService token " + token);
            // Saved before the report, so the token is kept even when the report fails.
            SharedPreferencesHelper.putGcmToken(token);
            sendDevice(token);
        } catch (Exception e) {
            Logger.logError("RegistrationIntentService token ", e);
            registrationComplete(false);
        }
    }

    private void sendDevice(String token) {
        Device device = SharedPreferencesHelper.getDevice();
        // The Callback variant returns at once. success or failure runs later, possibly after
        // onHandleIntent has returned and the service has stopped itself.
        AppController.getInstance().getApiInterface().sendDevice(SharedPreferencesHelper.getFullAccessToken(),
                device.getMacAddress(), token, device.getModel(), device.getKind(), Constants.ANDROID, device.getOsVersion(),
                new Callback<Device>() {

                    @Override
                    public void success(Device responseDevice, Response response) {
                        // This flag is separate from the sentTokenToServer flag that
                        // registrationComplete writes. Both get the same value on each path.
                        SharedPreferencesHelper.setSendDevice(true);
                        Logger.log("RegistrationIntentService sendDevice success " + responseDevice);
                        registrationComplete(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        SharedPreferencesHelper.setSendDevice(false);
                        Logger.logError("RegistrationIntentService sendDevice error ", error);
                        registrationComplete(false);
                    }
                });
    }

    private void registrationComplete(boolean sentToken) {
        // The application instance serves as context because it stays valid even when a callback
        // runs after the service has stopped.
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putBoolean("sentTokenToServer", sentToken).apply();
        // apply() updates the in-memory preferences at once, so receivers of this broadcast read
        // the new flag.
        LocalBroadcastManager.getInstance(AppController.getInstance()).sendBroadcast(new Intent(MainActivity.REGISTRATION_COMPLETE));
    }
}
