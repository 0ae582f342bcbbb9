/*
 * Stand-in for com.google.android.gms.iid.InstanceID (play-services-gcm, not served by any
 * registry here). getToken asks the stand-in server for a push token:
 * POST <server>/push/register with the form field sender=<authorizedEntity>, answered by
 * {"token": "..."}. The server is the system property "server.url", else the app's string
 * resource "server_url".
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * This stub ignores scope and extras and gets the token from a form POST to a configured
     * server, unlike the real InstanceID, which obtains it from Google's instance ID service for
     * the given scope.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String server = System.getProperty("server.url");
        if (server == null) {
            server = context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/push/register").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("sender=" + URLEncoder.encode(String.valueOf(authorizedEntity), "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("push registration answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8")).getString("token");
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
