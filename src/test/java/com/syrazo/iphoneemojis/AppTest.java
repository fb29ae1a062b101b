/*
 * Robolectric tests that drive MainActivity and Promotions through their real layouts and
 * preferences. Helpers launch an activity, switch the pager and idle the main looper so the page
 * exists, read the first page's background colour, click a view found by its text, and tap a grid
 * cell to pull the shared Uri out of the chooser. Each test writes preferences before launching
 * when it needs a stored size, background, sweep time or rating state. Native graphics mode gives
 * bitmaps real pixels, so decoded PNGs and the screen capture can be checked.
 */
package com.syrazo.iphoneemojis;

import static com.syrazo.iphoneemojis.Preferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences(PREFERENCES_NAME, 0);

	MainActivity launch(Intent... intent) {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// With no argument the activity starts from the package's launcher intent; setup drives it
		// to the resumed state.
		return Robolectric.buildActivity(MainActivity.class, intent.length > 0 ? intent[0] : launcher).setup().get();
	}

	static GridView page(MainActivity a, int position) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.emojiset_pager);
		pager.setCurrentItem(position);
		// Idling the main looper lets the pager create the page view before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) pager.getChildAt(position);
	}

	static int background(MainActivity a) {
		return ((ColorDrawable) page(a, 0).getBackground()).getColor();
	}

	static Intent click(Activity a, String word) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the word; an IndexOutOfBoundsException follows
		// if none matches.
		found.get(0).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The image that a tap on an emoji shares, or null. */
	static Uri tap(MainActivity a, int page, int position) {
		page(a, page).performItemClick(null, position, 0);
		// A null result means the tap started no activity, as when a pick request is answered with
		// a result instead.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		if (chooser == null) {
			return null;
		}
		// createChooser carries the ACTION_SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void start() throws Exception {
		MainActivity a = launch();
		// Three pages, as many as the configured asset folders.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.emojiset_pager)).getAdapter().getCount());
		assertEquals(app.getResources().getColor(R.color.light_color), background(a));
		View screen = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Saves a screen capture under target for inspection; nothing is asserted about it.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void secondPageShowsItsFolderAndTapHandsOnItsEmoji() throws Exception {
		String[] files = app.getAssets().list("hands");
		MainActivity a = launch();
		assertEquals(files.length, page(a, 1).getCount());
		// The Uri's last segment is the emoji file name because Emoji2Share names the PNG after
		// it.
		assertEquals(files[1], tap(a, 1, 1).getLastPathSegment());
	}

	@Test
	public void tapSharesPngAtStoredSizeOnStoredBackground() throws Exception {
		prefs.edit().putBoolean(KEY_BLACK_BG, true).commit();
		MainActivity a = launch();
		assertEquals(app.getResources().getColor(R.color.dark_color), background(a));
		// Written after launch but before the tap, so the size is read at share time; the test
		// expects index 1 to give a 128 px edge.
		prefs.edit().putInt(KEY_SIZE, 1).commit();
		Bitmap png = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(tap(a, 0, 0)));
		assertEquals(128, png.getWidth());
		// The corner pixel must be opaque black, the stored background.
		assertEquals(0xFF000000, png.getPixel(0, 0));
	}

	@Test
	public void pickOfAnImageReturnsTheEmojiOtherTypesShareIt() {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		MainActivity a = launch(pick);
		// A pick for images starts no chooser; the tap sets the result and finishes the activity
		// instead.
		assertNull(tap(a, 0, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNotNull(shadowOf(a).getResultIntent().getData());
		assertTrue(a.isFinishing());
		// A pick for any other MIME type still shares through the chooser.
		assertNotNull(tap(launch(pick.setType("text/*")), 0, 0));
	}

	@Test
	public void menuResetsSizeAndItemsOpenTheirPagesThenRestyle() {
		MainActivity a = launch();
		// Launching alone leaves size index 2 stored.
		assertEquals(2, prefs.getInt(KEY_SIZE, 0));
		// Black is stored without telling the activity, so the dark page afterwards shows that the
		// menu action restyles.
		prefs.edit().putBoolean(KEY_BLACK_BG, true).commit();
		shadowOf(a).clickMenuItem(R.id.requestEmoji);
		assertEquals("mailto", shadowOf(a).getNextStartedActivity().getScheme());
		assertEquals(app.getResources().getColor(R.color.dark_color), background(a));
		shadowOf(a).clickMenuItem(R.id.twitter);
		assertEquals("https", shadowOf(a).getNextStartedActivity().getScheme());
	}

	@Test
	public void buttonsOpenTheirTargets() {
		MainActivity a = launch();
		// Each of these buttons opens a market link.
		for (String store : new String[] { "Apps", "Partners", "More" }) {
			assertEquals("market", click(a, store).getScheme());
		}
		assertEquals(Promotions.class.getName(), click(a, "Promos").getComponent().getClassName());
		assertEquals(Intent.ACTION_CHOOSER, click(a, "Share").getAction());
		click(a, "Help");
		// Help starts no activity; it shows a TitlelessDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof TitlelessDialog);
	}

	@Test
	public void promotionLinksOpenPagesAndLogEventsBackReturns() {
		Promotions p = Robolectric.buildActivity(Promotions.class).setup().get();
		// The links are the siblings of the google view; the loop expects ten of them.
		ViewGroup links = (ViewGroup) p.findViewById(R.id.google).getParent();
		HashSet<String> pagesAndEvents = new HashSet<String>();
		for (int i = 0; i < 10; i++) {
			links.getChildAt(i).performClick();
			pagesAndEvents.add(shadowOf(p).getNextStartedActivity().getDataString());
			// Log entry 0 comes before the clicks, so link i's event is entry i + 1.
			pagesAndEvents.add(ShadowLog.getLogsForTag("FlurryAgent").get(i + 1).msg);
		}
		// Twenty distinct strings mean each link has its own page and its own event message.
		assertEquals(20, pagesAndEvents.size());
		Intent back = click(p, "Back");
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Back reopens MainActivity with CLEAR_TOP instead of stacking another copy.
		assertNotEquals(0, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void startDeletesOldSharedFilesWhenDue() throws Exception {
		// Runs AsyncTasks inline, so a sweep finishes during launch.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File folder = new File(app.getCacheDir(), "shared_emojis");
		File old = new File(folder, "old");
		folder.mkdirs();
		old.createNewFile();
		new File(folder, "new").createNewFile();
		long now = System.currentTimeMillis();
		// Two days old, past the one-day limit, while the new file keeps the current time.
		old.setLastModified(now - 86400000 * 2);
		// Due a day ahead, so the first launch must not sweep.
		prefs.edit().putLong(KEY_OLD_FILES_DELETE_TIME, now + 86400000).commit();
		launch();
		assertTrue(old.exists());
		prefs.edit().putLong(KEY_OLD_FILES_DELETE_TIME, now).commit();
		launch();
		assertEquals("[new]", Arrays.toString(folder.list()));
		// After a sweep the next due time lies past now.
		assertTrue(prefs.getLong(KEY_OLD_FILES_DELETE_TIME, 0) > now);
	}

	MainActivity launchAndPress(int button) {
		// Clears the previous dialog so that null means this launch showed none.
		ShadowAlertDialog.reset();
		MainActivity a = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			return null;
		}
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void rateDialogAfterEnoughLaunchesAndDaysUntilDeclinedOrRated() {
		SharedPreferences rater = app.getSharedPreferences(AppRater.PREFERENCES_NAME, 0);
		// Six earlier launches make the next one the seventh, but its first-launch time is now, so
		// no dialog appears.
		rater.edit().putInt(AppRater.KEY_LAUNCH_COUNT, 6).commit();
		assertNull(launchAndPress(AlertDialog.BUTTON_NEUTRAL));
		// A first launch at epoch 0 meets the three days, so launch 8 prompts, and No thanks sets
		// the stop flag.
		rater.edit().putLong(AppRater.KEY_FIRST_LAUNCH, 0).commit();
		assertNotNull(launchAndPress(AlertDialog.BUTTON_NEGATIVE));
		// The stop flag now suppresses the dialog.
		assertNull(launchAndPress(AlertDialog.BUTTON_NEUTRAL));
		rater.edit().putBoolean(AppRater.KEY_DONT_SHOW_AGAIN, false).commit();
		// With the flag cleared the dialog returns, and Rate opens the market page.
		assertEquals("market", shadowOf(launchAndPress(AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity().getScheme());
	}
}
