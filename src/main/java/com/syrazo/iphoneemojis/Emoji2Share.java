/*
 * Renders one asset emoji scaled onto a square black or white bitmap and writes it as a PNG into
 * the shared cache folder. It then either sends the PNG through a share chooser or returns its Uri
 * as the activity result. Both paths go through writeImage, and on any IO failure they show a
 * toast and do nothing more. The PNG is named after the emoji file, so sharing the same emoji
 * again overwrites it.
 */
package com.syrazo.iphoneemojis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An emoji drawn at a size on a black or white background as a PNG in the folder for shared emojis.
 */
public class Emoji2Share {

	/**
	 * Edge length in pixels of the square output; e.g. Medium gives a 128 by 128 PNG.
	 */
	public enum Size {
		Small(64), Medium(128), Large(256);

		final int edge;

		Size(int edge) {
			this.edge = edge;
		}
	}

	private final Context mContext;
	private final String mAssetSubFolder;
	private final String mFileName;
	private final Size mSize;
	private final boolean mBlackBg;

	public Emoji2Share(Context context, String assetSubFolder, String fileName, Size size, boolean blackBg) {
		mContext = context;
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
		mSize = size;
		mBlackBg = blackBg;
	}

	public void share() {
		Uri uri = writeImage();
		if (uri != null) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/png");
			i.putExtra(Intent.EXTRA_STREAM, uri);
			mContext.startActivity(Intent.createChooser(i, "Share Emoji:"));
		}
	}

	/**
	 * Finishes the activity with RESULT_OK and the PNG's Uri as data, so the app that asked for an
	 * image receives it.
	 */
	public void returnImage(Activity activity) {
		Uri uri = writeImage();
		if (uri != null) {
			Intent result = new Intent();
			result.setData(uri);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

	/** The Uri of the written PNG, or null after the error toast. */
	private Uri writeImage() {
		try {
			InputStream in = mContext.getAssets().open(mAssetSubFolder + "/" + mFileName);
			Bitmap emoji = BitmapFactory.decodeStream(in);
			in.close();
			Bitmap image = Bitmap.createBitmap(mSize.edge, mSize.edge, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			canvas.drawColor(mBlackBg ? Color.BLACK : Color.WHITE);
			// A null source rect scales the whole emoji to fill the square, with filtering for
			// smooth scaling; transparent pixels show the background colour.
			canvas.drawBitmap(emoji, null, new Rect(0, 0, mSize.edge, mSize.edge), new Paint(Paint.FILTER_BITMAP_FLAG));
			// Under targetSdk 23 other apps may read a file Uri to a readable file.
			File folder = EmojiTmpFolderHousekeeper.sharedFolder(mContext);
			// Lets every user traverse the folder, which a world-readable file inside needs before
			// another app can open it through the file Uri.
			folder.setExecutable(true, false);
			File file = new File(folder, mFileName);
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			file.setReadable(true, false);
			return Uri.fromFile(file);
		} catch (IOException e) {
			// The exception message is appended directly after the error string, with no separator
			// added here.
			Toast.makeText(mContext, mContext.getString(R.string.error_has_occured) + e.getMessage(),
					Toast.LENGTH_SHORT).show();
			return null;
		}
	}
}
