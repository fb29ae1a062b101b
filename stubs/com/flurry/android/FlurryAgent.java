/*
 * Stand-in for the Flurry analytics SDK, whose service can't be reached here: it only logs its calls.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * The apiKey is only printed here, whereas the Flurry SDK uses it to start a session with its
	 * service.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + context + " " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + context);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "onEvent " + eventId + " " + parameters);
	}
}
