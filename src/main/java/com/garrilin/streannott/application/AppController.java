package com.garrilin.streannott.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.ApiInterface;
import com.garrilin.streannott.background.retrofit.ApiInterfaceYoutube;
import com.garrilin.streannott.database.EpgDatabaseHelper;
import com.garrilin.streannott.util.constants.Constants;
import com.google.gson.Gson;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The application: holds the Retrofit interfaces and the EPG database.
 * The API server is R.string.server_url and YouTube's is Constants.SERVER_BASE_URL_YOUTUBE; the
 * system properties "server.url" and "youtube.url" override them.
 */
public class AppController extends Application {

    private static AppController instance;

    private ApiInterface apiInterface;
    private ApiInterfaceYoutube apiYoutubeInterface;

    private EpgDatabaseHelper epgDatabaseHelper;
    // Modification time and length of the EPG file when it was opened, to notice an import.
    private long epgFileModified;
    private long epgFileLength;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return System.getProperty("server.url", getString(R.string.server_url));
    }

    public synchronized ApiInterface getApiInterface() {
        if (apiInterface == null) {
            apiInterface = restAdapter(getServerUrl()).create(ApiInterface.class);
        }
        return apiInterface;
    }

    public synchronized ApiInterfaceYoutube getApiYoutubeInterface() {
        if (apiYoutubeInterface == null) {
            apiYoutubeInterface = restAdapter(System.getProperty("youtube.url", Constants.SERVER_BASE_URL_YOUTUBE))
                    .create(ApiInterfaceYoutube.class);
        }
        return apiYoutubeInterface;
    }

    private RestAdapter restAdapter(String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    /**
     * The writable EPG database. When importDatabase has replaced the file since it was opened,
     * the helper is closed and opened again, so the query reads the new file.
     */
    public synchronized SQLiteDatabase getEpgWritableDatabase() {
        File file = getDatabasePath(EpgDatabaseHelper.DB_NAME);
        if (epgDatabaseHelper != null && (file.lastModified() != epgFileModified || file.length() != epgFileLength)) {
            epgDatabaseHelper.close();
            epgDatabaseHelper = null;
        }
        if (epgDatabaseHelper == null) {
            epgDatabaseHelper = new EpgDatabaseHelper(this);
        }
        SQLiteDatabase database = epgDatabaseHelper.getWritableDatabase();
        epgFileModified = file.lastModified();
        epgFileLength = file.length();
        return database;
    }
}
