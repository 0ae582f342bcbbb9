/*
 * Downloads an EPG database file off the main thread and writes it into the app's private files
 * under EpgDatabaseHelper.DB_NAME. It then hands the file to EpgDatabaseHelper.importDatabase with
 * the version given at construction. execute passes the URL, and doInBackground uses only the
 * first one and calls downloadFile. Errors are logged rather than rethrown, so the task completes
 * the same way whether or not the download worked. downloadFile needs the context from the
 * two-argument constructor to open the output file.
 */
package com.garrilin.streannott.background;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilin.streannott.database.EpgDatabaseHelper;
import com.garrilin.streannott.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ProgramDatabaseDownloader extends AsyncTask<String, Void, Void> {
    private Context context;
    /**
     * Passed unchanged to importDatabase after the file is written.
     */
    private long epgVersion;

    public ProgramDatabaseDownloader(Context context,long epgVersion) {
        super();
        this.context = context;
        this.epgVersion = epgVersion;
    }

    public ProgramDatabaseDownloader( ) {
        super();
    }

    @Override
    protected Void doInBackground(String... urls) {
        try {
            Logger.log("ProgramDatabaseDownloader doInBackground ");

            downloadFile(urls[0]);
        } catch (Exception e) {
            Logger.logError("ProgramDatabaseDownloader doInBackground ", e);
        }

        return null;
    }

    public void downloadFile(String url){

        try {
            Logger.log("ProgramDatabaseDownloader url "+url);
            // A URL string without "http" in it is skipped, so nothing is written or imported.
            if(url.contains("http")) {
                URL u = new URL(url);
                URLConnection conn = u.openConnection();
                // This is -1 when the server sends no Content-Length, which selects the
                // read-to-end branch below.
                int contentLength = conn.getContentLength();

                DataInputStream stream = new DataInputStream(u.openStream());

                byte[] buffer;
                try {
                    // With a length of 2048, the buffer is exactly 2048 bytes, and readFully
                    // blocks until all of them arrive or throws EOFException, an IOException, if
                    // the stream ends early.
                    if (contentLength >= 0) {
                        buffer = new byte[contentLength];
                        stream.readFully(buffer);
                    } else {
                        // No length given (a chunked or compressed reply): read to the end.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The chunk is reused on each pass, and only the first read bytes are
                        // appended, until read returns -1 at end of stream.
                        byte[] chunk = new byte[8192];
                        for (int read; (read = stream.read(chunk)) != -1; ) {
                            bytes.write(chunk, 0, read);
                        }
                        buffer = bytes.toByteArray();
                    }
                } finally {
                    stream.close();
                }

                // MODE_PRIVATE replaces any earlier file of that name, so the old copy is
                // overwritten before the import starts.
                DataOutputStream fos = new DataOutputStream(context.openFileOutput(EpgDatabaseHelper.DB_NAME, Context.MODE_PRIVATE));
                try {
                    fos.write(buffer);
                    fos.flush();
                } finally {
                    fos.close();
                }

                // Reached only after the file has been fully written and closed; an IOException
                // while reading or writing skips the import.
                EpgDatabaseHelper.importDatabase(context,epgVersion);
            }
        }catch (FileNotFoundException e) {
            Logger.logError("ProgramDatabaseDownloader downloadFile 1 ",e);

        }catch (IOException e) {
            Logger.logError("ProgramDatabaseDownloader downloadFile 2 ",e);

        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
