/*
 * Hosts the emoji browser: a ViewPager fed by EmojiSetsAdapter shows the emoji sets, and a tap on
 * an emoji reaches onEmojiSelected, which builds an Emoji2Share from the stored size and
 * background. The background flag and size index live in the preference file named by Preferences.
 * They are read before the theme is applied and written back whenever the menu is built or an item
 * is picked. Menu items and the public View-taking handlers open email, web or store links and log
 * Flurry events, while onStart and onStop bracket the Flurry session.
 */
package com.syrazo.iphoneemojis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrazo.iphoneemojis.Emoji2Share.Size;
import com.flurry.android.FlurryAgent;

import java.io.IOException;

public class MainActivity extends ActionBarActivity implements
		EmojiSetFragment.OnEmojiSelectedListener {

	private static final String APP_NAME = "com.syrazo.iphoneemojis";
	private static final String APP_TITLE = "iPhone Emojis";
	private static final String EMAIL = "support@samplestudio.example";
	private static final String TWITTER = "https://twitter.com/SampleStudioApps";
	private static final String APP_EMAIL_SUBJECT = " - Free iPhone Emojis For Everyone!";
	private static final String APP_EMAIL_BODY = "Hey! Check out this new app I found.  It has the best hd emojis! ";
	private static final String MARKET_NAME = "https://market.android.com/details?id=";

	private SharedPreferences mSharedPrefs;
	private EmojiSetsAdapter mAdapter;
	private ViewPager mPager;
	/**
	 * Set in onCreate when another app started this activity to pick an image; it decides whether
	 * a chosen emoji is returned to that app or shared.
	 */
	private boolean mPickImage = false;

	private int darkColor;
	private int lightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// We have to read the preferences first to switch the theme before
		// super's onCreate() is called
		mSharedPrefs = getSharedPreferences(Preferences.PREFERENCES_NAME, MODE_PRIVATE);
		boolean black = mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
		// A missing key counts as not black, so the light theme is the default.
		setTheme(black ? R.style.Theme_Base_AppCompat : R.style.Theme_Base_AppCompat_Light);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		darkColor = getResources().getColor(R.color.dark_color);
		lightColor = getResources().getColor(R.color.light_color);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		// The home icon and title are hidden and replaced by a custom view showing the banner
		// drawable, cropped to fill the bar.
		actionbar.setDisplayShowCustomEnabled(true);
		ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner.setImageDrawable(getResources().getDrawable(R.drawable.emojibar));
		actionbar.setCustomView(banner);
		

		Intent i = getIntent();
		String action = i.getAction();
		String type = i.getType();
		if ((Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK
				.equals(action)) && type != null) {
			if (type.startsWith("image/")) {
				mPickImage = true;
			}
		}

		mPager = (ViewPager) findViewById(R.id.emojiset_pager);
		// The adapter gets the asset folder list and the background flag only at creation; later
		// changes reach it through notifyStyleChanged.
		mAdapter = new EmojiSetsAdapter(this, getSupportFragmentManager(),
				Config.EMOJI_ASSET_FOLDERS, getIsBlackBackground());
		mPager.setAdapter(mAdapter);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getIsBlackBackground() ? darkColor
						: lightColor));
		AppRater.app_launched(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Old temporary emoji files are cleaned in the background only when the housekeeper
		// reports the interval has passed; an IOException from the housekeeper becomes a toast and
		// does not skip the Flurry session start below.
		try {
			EmojiTmpFolderHousekeeper task = new EmojiTmpFolderHousekeeper(this);
			if (task.isTimetoDeleteOldFiles()) {
				task.execute();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(
					this,
					getString(R.string.error_has_occured) + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);

		SharedPreferences.Editor editor = mSharedPrefs.edit(); // get the editor
		Size size = Size.values()[mSharedPrefs.getInt(Preferences.KEY_SIZE, 2)];

		// The emoji size is always reset to large
		editor.putInt(Preferences.KEY_SIZE, Size.Large.ordinal());

		boolean blackBg = mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);

		editor.commit();

		// Re-reads the values just committed and saves them back, so once the menu is built the
		// size preference holds Large's ordinal and the background flag is unchanged.
		size = getEmojiSize();
		blackBg = getIsBlackBackground();
		savePrefs(size, blackBg);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		
		// Only the email and Twitter items are handled here; any other id goes straight on to the
		// preference refresh below.
		switch (item.getItemId()) {

		case R.id.requestEmoji:
			FlurryAgent.onEvent("RequestEmoji", null);
			Intent m = new Intent(Intent.ACTION_VIEW);
			// Opens a mailto URI with a fixed subject and an empty body.
			m.setData(Uri.parse("mailto:" + EMAIL + "?subject=" + "Request Emoji" + "&body="));
			startActivity(m);
			break;

		case R.id.twitter:
			FlurryAgent.onEvent("Twitter", null);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(TWITTER));
			startActivity(i);
			break;
		}


		editor.commit();

		Size size = getEmojiSize();
		boolean blackBg = getIsBlackBackground();
		savePrefs(size, blackBg);

		// The adapter is told the current background flag after every menu selection, whichever
		// item was chosen.
		mAdapter.notifyStyleChanged(blackBg);

		return true;
	}

	public boolean getIsBlackBackground() {
		return mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
	}

	/**
	 * Maps the stored index to a Size constant, using the first constant when the key is missing;
	 * an index at or beyond the number of constants throws IllegalStateException.
	 */
	public Size getEmojiSize() {
		int sizeIndex = mSharedPrefs.getInt(Preferences.KEY_SIZE, 0);
		if (sizeIndex < Size.values().length) {
			return Size.values()[sizeIndex];
		} else {
			throw new IllegalStateException("Emoji size is unknown!");
		}
	}

	private void savePrefs(Size size, boolean blackBg) {
		SharedPreferences.Editor ed = mSharedPrefs.edit();
		ed.putBoolean(Preferences.KEY_BLACK_BG, blackBg);
		ed.putInt(Preferences.KEY_SIZE, size.ordinal());
		ed.commit();
	}

	@Override
	public void onEmojiSelected(Emoji e) {
		Emoji2Share share = new Emoji2Share(this, e.getAssetSubFolder(),
				e.getFileName(), getEmojiSize(), getIsBlackBackground());
		if (mPickImage) {
			share.returnImage(this);
		} else {
			share.share();
		}
	}
	
	public void promo(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
		startActivity(i);
		FlurryAgent.onEvent("AppPromo", null);
	}
	/**
	 * Opens the Promotions screen with a fade in and a fade out.
	 */
	public void promo2(View v) {
		Intent i = new Intent(this, Promotions.class);
		startActivity(i);
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
		FlurryAgent.onEvent("Promotions", null);
	}
	
	public void promo3(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q=pub:Other+Studio"));
		startActivity(i);
		FlurryAgent.onEvent("AppPromo2", null);
	}
	
	public void share(View v) {
		FlurryAgent.onEvent("ShareApp", null);
		// Offers a plain-text message naming the app and its store page through a chooser; subject
		// and title carry the same text.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE
				+ APP_EMAIL_SUBJECT);		
		sharingIntent.putExtra(Intent.EXTRA_TEXT, APP_EMAIL_BODY + "\n\n"
				+ MARKET_NAME + APP_NAME);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, APP_TITLE
				+ APP_EMAIL_SUBJECT);
		startActivity(Intent.createChooser(sharingIntent, "Share This App:"));
	}
	
	public void more(View v)  {
		FlurryAgent.onEvent("MoreApps", null);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q=pub:Sample+Studio+Group"));
		startActivity(i);
	}
	
	public void help(View v) {
		// Builds the how-to dialog in code: a vertical layout with a large title and the two usage
		// methods, shown without a title bar.
		TitlelessDialog d = new TitlelessDialog(this);
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(10, 5, 10, 5);

		TextView title = new TextView(this);
		title.setText("iPhone Emojis How To");
		title.setPadding(0, 0, 0, 15);
		title.setTextSize(22);
		l.addView(title);


		TextView text = new TextView(this);
		text.setTextSize(16);
		String aboutText = "\nMethod 1:\nTo share a emoji, simply tap it, then select the chat app you want to share it with!\n\n";
		aboutText += "Method 2:\nUsing your favorite chat app, go to attach an image. Choose iPhone Emojis then pick one to share!\n";
		text.setText(aboutText);
		l.addView(text);
		d.setContentView(l);
		d.show();
	}


	@Override
	public void onStop() {
		super.onStop();
		// Ends the Flurry session opened in onStart.
		FlurryAgent.onEndSession(this);
	}

}
