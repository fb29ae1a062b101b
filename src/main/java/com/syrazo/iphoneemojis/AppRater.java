/*
 * Counts launches in private preferences and, from the seventh launch once three days have passed
 * since the first, offers to rate the app in the store. app_launched must run on every launch: it
 * saves the count before deciding. Rate and No thanks both set the flag that ends all counting and
 * prompting, while Later leaves it unset.
 */
package com.syrazo.iphoneemojis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Offers, once the app has been launched often enough over enough days, to rate it in the store.
 */
public class AppRater {

	static final String PREFERENCES_NAME = "apprater";
	static final String KEY_LAUNCH_COUNT = "launch_count";
	static final String KEY_FIRST_LAUNCH = "first_launch";
	static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	static final int LAUNCHES_UNTIL_PROMPT = 7;
	static final long DAYS_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		int launches = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		// The first call stores now as the first launch, and later calls keep that time.
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
		prefs.edit().putInt(KEY_LAUNCH_COUNT, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		// Three days is 259,200,000 ms; e.g. launch 7 on day two returns here, while launch 8 on
		// day three prompts.
		if (launches < LAUNCHES_UNTIL_PROMPT || now < firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
			return;
		}

		DialogInterface.OnClickListener listener = (dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
			// Later leaves the flag unset, so with the count past 7 the dialog shows again on
			// every following launch.
			if (which != DialogInterface.BUTTON_NEUTRAL) {
				prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
			}
		};
		new AlertDialog.Builder(context)
				.setMessage("Enjoying iPhone Emojis? Please rate it.")
				.setPositiveButton("Rate", listener)
				.setNeutralButton("Later", listener)
				.setNegativeButton("No thanks", listener)
				.show();
	}
}
