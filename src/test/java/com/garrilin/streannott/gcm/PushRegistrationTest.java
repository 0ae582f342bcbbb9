/*
 * Runs the push registration service and checks what it leaves behind: a local broadcast that
 * registration is complete, both sent flags set, and exactly one device record on the server
 * carrying the new push token. devicesWith reads the server's device list and counts the entries
 * with the given token, the demo user and this device's MAC address.
 */
package com.garrilin.streannott.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garrilin.streannott.AppTestCase;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushRegistrationTest extends AppTestCase {

    /** The devices the server was told of with this push token ("" when reported without one). */
    private static int devicesWith(String regId) throws Exception {
        JSONArray devices = new JSONArray(server.request("GET", "/admin/devices", null));
        int count = 0;
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            // An entry counts only when the token, the user name and the MAC address all match.
            if (regId.equals(device.getString("regId")) && "demouser".equals(device.getString("username"))
                    && SharedPreferencesHelper.getDevice().getMacAddress().equals(device.getString("macAddress"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void serviceRegistersReportsTokenAndBroadcasts() throws Exception {
        signIn();
        boolean[] completed = new boolean[1];
        // The receiver is registered before the service runs so that the completion broadcast is
        // caught; the array lets the anonymous receiver set the flag.
        LocalBroadcastManager.getInstance(AppController.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter(MainActivity.REGISTRATION_COMPLETE));

        // Creates the service and calls onHandleIntent directly rather than sending it an intent.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(new Intent());
        waitUntil(() -> completed[0]);
        assertTrue(SharedPreferencesHelper.isSentDevice());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).getBoolean("sentTokenToServer", false));
        JSONArray devices = new JSONArray(server.request("GET", "/admin/devices", null));
        // The server's last device entry holds the token just reported, and exactly one match
        // means it was reported once for this user and device.
        assertEquals(1, devicesWith(devices.getJSONObject(devices.length() - 1).getString("regId")));
    }
}
