/*
 * Shows a fixed promotions layout whose buttons call promoLauncher, which opens a web search or a
 * store listing and logs a matching Flurry event. A back button returns to MainActivity with a
 * fade. onStart and onStop start and end a Flurry session for the time the screen is visible.
 */
package com.syrazo.iphoneemojis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class Promotions extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions);


		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Returns to the MainActivity and finishes this one. The transition is set after finish so the
	 * exit fades.
	 */
	public void back(View v) {
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings the existing MainActivity forward and removes
		// activities above it, instead of stacking a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		FlurryAgent.onEvent("BackToApp", null);
		startActivity(i);
		this.finish();
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
	}
	
	public void promoLauncher(View v) {

		// Shared intent for the links.
		Intent i = new Intent(Intent.ACTION_VIEW);

		// Each button id picks one URI and one event name; a view with any other id does nothing,
		// because the shared intent is only started inside a case.
		switch(v.getId()) {
			case R.id.google:  
				i.setData(Uri.parse("https://www.google.com/search?q=sample+company"));
				startActivity(i);
				FlurryAgent.onEvent("Google", null);
				break;

			case R.id.designer: 
				i.setData(Uri.parse("market://details?id=com.empiresmobile.emojidesigner"));
				startActivity(i);
				FlurryAgent.onEvent("Designer", null);
				break;

			case R.id.smartcollection:
				i.setData(Uri.parse("market://details?id=com.syrazo.smartcollections"));
				startActivity(i);
				FlurryAgent.onEvent("SmartCollection", null);
				break;
				
			case R.id.collections:
				i.setData(Uri.parse("market://details?id=com.syrazo.collections"));
				startActivity(i);
				FlurryAgent.onEvent("Collections", null);
				break;
			
			case R.id.weed:
				i.setData(Uri.parse("market://details?id=com.dirtyemojiapps.weed"));
				startActivity(i);
				FlurryAgent.onEvent("Weed", null);
				break;
				
			case R.id.angry:
				i.setData(Uri.parse("market://details?id=com.syrazo.angryemojis"));
				startActivity(i);
				FlurryAgent.onEvent("Angry", null);
				break;
				
			case R.id.sad:
				i.setData(Uri.parse("market://details?id=com.syrazo.sademojis"));
				startActivity(i);
				FlurryAgent.onEvent("Sad", null);
				break;
				

			case R.id.dirty:
				i.setData(Uri.parse("market://details?id=com.dirtyemojiapps.dirtyhd"));
				startActivity(i);
				FlurryAgent.onEvent("Dirty", null);
				break;
				
			case R.id.flirty:
				i.setData(Uri.parse("market://details?id=com.dirtyemojiapps.flirty"));
				startActivity(i);
				FlurryAgent.onEvent("Flirty", null);
				break;
				
			case R.id.animated:
				i.setData(Uri.parse("market://details?id=com.syrazo.animated"));
				startActivity(i);
				FlurryAgent.onEvent("Animated", null);
				break;

		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the Flurry session started in onStart.
		FlurryAgent.onEndSession(this);
	}
}
