/*
 * Background task that deletes shared PNGs older than a day and then stores in the app preferences
 * when the next sweep is due. Callers check isTimetoDeleteOldFiles before executing it. The
 * one-day age keeps a file shared within the last day, which a receiving app may still be reading.
 */
package com.syrazo.iphoneemojis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Deletes, once a day, the shared emojis older than a day; an app may still read newer ones.
 */
public class EmojiTmpFolderHousekeeper extends AsyncTask<Void, Void, Void> {

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long MAX_AGE = 24 * 60 * 60 * 1000L;

	private final File mFolder;
	private final SharedPreferences mPrefs;

	public EmojiTmpFolderHousekeeper(Context context) throws IOException {
		mFolder = sharedFolder(context);
		mPrefs = context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** The folder that shared emojis are written into, created when missing. */
	static File sharedFolder(Context context) throws IOException {
		File folder = new File(context.getCacheDir(), "shared_emojis");
		// If mkdirs fails and the folder is still absent, an IOException follows, which
		// Emoji2Share turns into a toast.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Can't create " + folder);
		}
		return folder;
	}

	public boolean isTimetoDeleteOldFiles() {
		// A missing key reads as 0, so the first check is always due.
		return mPrefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) <= System.currentTimeMillis();
	}

	@Override
	protected Void doInBackground(Void... params) {
		long now = System.currentTimeMillis();
		for (File f : mFolder.listFiles()) {
			if (now - f.lastModified() > MAX_AGE) {
				f.delete();
			}
		}
		// The next sweep is due one day later; e.g. a sweep at time T stores T + 86,400,000.
		mPrefs.edit().putLong(Preferences.KEY_OLD_FILES_DELETE_TIME, now + MAX_AGE).commit();
		return null;
	}
}
