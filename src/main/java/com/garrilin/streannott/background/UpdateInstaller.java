/*
 * Downloads a file from a URL into the app's external cache directory on AsyncTask's background
 * thread, then on the UI thread opens it with an ACTION_VIEW intent typed as an Android package
 * archive, so the system installer takes over. doInBackground returns the written File, or null
 * after any exception, and onPostExecute launches the installer only for a non-null result.
 */
package com.garrilin.streannott.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.garrilin.streannott.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Run with (url, appName): downloads the new APK into the external cache folder under appName
 * and hands it to the package installer.
 */
public class UpdateInstaller extends AsyncTask<String, Void, File> {
    private Context context;

    public UpdateInstaller(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            Logger.log("UpdateInstaller url " + params[0]);
            // params[1] is the file name inside getExternalCacheDir(); FileOutputStream truncates
            // any file already there.
            File apk = new File(context.getExternalCacheDir(), params[1]);

            InputStream in = new URL(params[0]).openStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream and may fill less than the 8 KB buffer, so only the
            // first read bytes are written each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();

            return apk;
        } catch (Exception e) {
            // Any failure, including a missing param or an unreachable URL, is logged and mapped
            // to null so no install starts.
            Logger.logError("UpdateInstaller doInBackground ", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        super.onPostExecute(apk);
        if (apk != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
