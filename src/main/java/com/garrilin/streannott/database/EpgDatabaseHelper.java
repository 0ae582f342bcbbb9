/*
 * Reads electronic programme guide entries for a channel from a SQLite database that is copied in
 * whole rather than built here. importDatabase copies a downloaded file of the same name from the
 * app's files folder over the database path and records the EPG version. The two query methods get
 * the open database from AppController and map rows to TvProgramDTO objects. Each DTO holds the
 * id, title, start and end, with times stored as longs and compared against Date.getTime() values
 * passed as query arguments.
 */
package com.garrilin.streannott.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.domain.content.ChannelDTO;
import com.garrilin.streannott.domain.content.TvProgramDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgDatabaseHelper extends SQLiteOpenHelper{

	/**
	 * onCreate and onUpgrade are empty, so the table layout comes only from the imported file.
	 */
	private static int databaseVersion = 1;
	public static String DB_NAME = "StreanOTT.db";

	/**
	 * Static and reassigned by each query method, so all instances share the last database handed
	 * out by AppController.
	 */
	private static SQLiteDatabase db;

	private final Context context;

	/**
	 * Table and column names must match the schema inside the imported database file.
	 */
	private static final String TABLE_TV_PROGRAM = "TVPROGRAM";

	private static String TV_PROGRAM_ID = "ID";
	private static String TV_PROGRAM_TITLE = "TITLE";
	private static String TV_PROGRAM_DESCRIPTION = "DESCRIPTION";
	private static String TV_PROGRAM_START_DATE_TIME = "STARTDATETIME";
	private static String TV_PROGRAM_END_DATE_TIME = "ENDDATETIME";
	private static String TV_PROGRAM_PROGRAM_IMAGE_PATH = "IMAGE";
	private static String TV_PROGRAM_SERIES_ID = "SERIESID";
	private static String TV_PROGRAM_CAST_DIRECTOR = "CASTDIRECTOR";
	private static String TV_PROGRAM_CAST_ACTORS = "CASTACTORS";
	private static String TV_PROGRAM_CHANNEL = "CHANNELID";
	private static String TV_PROGRAM_IS_IN_USER_VIDEO_STORE = "INUSERVIDEOS";
	private static String TV_PROGRAM_IS_IN_REMINDER = "INREMINDER";

	public EpgDatabaseHelper(Context context) {

		super(context, DB_NAME, null, databaseVersion);

		this.context = context;

	}

	/**
	 * Nothing is created here; without an imported file the queries fail and return an empty list
	 * or null.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Replaces the app database with the downloaded EPG database from the files folder
	public static void importDatabase(Context context, long epgVersion) throws IOException{

		File folder = context.getDatabasePath(DB_NAME).getParentFile();

		if(!folder.exists()){
			folder.mkdir();
		}

		File newDb = context.getDatabasePath(DB_NAME);

		// Same file name, but under the app's private files folder, where the downloaded copy is
		// expected.
		File downloadedDB = context.getFileStreamPath(DB_NAME);

		Logger.log("copyFile 1 downloadedDB.exists() " + downloadedDB.exists());

		// With no downloaded file, the existing database and the stored EPG version stay as they
		// are.
		if (downloadedDB.exists()) {

			// The old database is deleted before the copy.
			if(newDb.exists()){
				newDb.delete();
			}

			copyFile(new FileInputStream(downloadedDB), new FileOutputStream(newDb), epgVersion);

		}

	}

	private static void copyFile(FileInputStream fromFile, FileOutputStream toFile, long epgVersion) throws IOException {
		FileChannel fromChannel = null;
		FileChannel toChannel = null;
		try {
			fromChannel = fromFile.getChannel();
			toChannel = toFile.getChannel();
			// Copies from position 0 up to the source size into the new database file.
			fromChannel.transferTo(0, fromChannel.size(), toChannel);
			// Stored only if the transfer returns without an exception; on failure the error is
			// logged, not rethrown, and importDatabase still returns normally.
			SharedPreferencesHelper.putEpgVersion(epgVersion);
		} catch (Exception e) {
			Logger.logError("copyFile 1 ", e);
		} finally {
			try {
			    if (fromChannel != null) {
			        fromChannel.close();
			    }
			} catch (Exception e) {
			    Logger.logError("copyFile 2 ", e);
			} finally {
			    if (toChannel != null) {
			        toChannel.close();
			    }
			}
		}
	}

	public List<TvProgramDTO> getProgramsForRightEPGByChannel(ChannelDTO channel){

		List<TvProgramDTO> programList = new ArrayList<>();

		try {
			Logger.log("getProgramsForRightEPGByChannel");

			db = AppController.getInstance().getEpgWritableDatabase();

			long dateNow = new Date().getTime();

			// Include already aired programs that are still available in the recording archive
			if(channel.getPublishingPoint() != null && channel.getPublishingPoint().getRecordingAvailability() != null && channel.getPublishingPoint().getRecordingAvailability() && channel.getPublishingPoint().getRecordingArchiveHours() != null){
				// Moves the cutoff back by the recording archive window, so programs that ended
				// within it still match the query below.
				dateNow -= DateTimeParser.milisecondsFromHours(channel.getPublishingPoint().getRecordingArchiveHours());
			}

			// Keeps rows on this channel whose end is strictly after the cutoff, earliest start
			// first; columns 0 to 3 line up with the constructor arguments below.
			Cursor cursor = db.query(TABLE_TV_PROGRAM, new String[]{TV_PROGRAM_ID, TV_PROGRAM_TITLE, TV_PROGRAM_START_DATE_TIME, TV_PROGRAM_END_DATE_TIME},
					TV_PROGRAM_END_DATE_TIME + ">? AND " + TV_PROGRAM_CHANNEL + "=? ",
					new String[]{String.valueOf(dateNow), channel.getId()}, null, null, TV_PROGRAM_START_DATE_TIME +" ASC", null);

			Logger.log("getProgramsForRightEPGByChannel " + cursor.getCount());

			// moveToFirst is false when no rows match, leaving the list empty.
			if (cursor.moveToFirst()) {

				do {
					TvProgramDTO tvProgram = new TvProgramDTO(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
											cursor.getLong(3));
					programList.add(tvProgram);
				} while (cursor.moveToNext());

			}

			cursor.close();

		} catch (Exception e) {

			Logger.logError("error in getProgramsForRightEPGByChannel ", e);

		}
		return programList;
	}


	/**
	 * Finds the program airing at this moment, where start < now < end, both strict, so a program
	 * starting exactly now is not matched. If programs overlap, the earliest start wins; the
	 * result is null when none match or on error.
	 */
	public TvProgramDTO getCurrentProgramsByChannel(ChannelDTO channel){

		TvProgramDTO tvProgram = null;

		try {

			Logger.log("getCurrentProgramsByChannel");

			db = AppController.getInstance().getEpgWritableDatabase();

			Date dateNow = new Date();

			Cursor cursor = db.query(TABLE_TV_PROGRAM, new String[] {TV_PROGRAM_ID, TV_PROGRAM_TITLE, TV_PROGRAM_START_DATE_TIME, TV_PROGRAM_END_DATE_TIME},
					TV_PROGRAM_START_DATE_TIME + "<? AND " + TV_PROGRAM_END_DATE_TIME + ">? AND " + TV_PROGRAM_CHANNEL + "=? ",
					new String[] {String.valueOf(dateNow.getTime()), String.valueOf(dateNow.getTime()), channel.getId()}, null, null, TV_PROGRAM_START_DATE_TIME +" ASC", null);

			Logger.log("getCurrentProgramsByChannel " + cursor.getCount());

			if (cursor.moveToFirst()) {
				// Only the first row is read, which is the earliest start because of the ascending
				// order.
				tvProgram = new TvProgramDTO(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
						cursor.getLong(3));
			}

			cursor.close();

		} catch (Exception e) {

			Logger.logError("error in getProgramsForRightEPGByChannel ", e);

		}

		return tvProgram;
	}
}
