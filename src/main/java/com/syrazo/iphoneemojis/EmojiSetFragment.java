/*
 * Shows every image of one asset folder in an auto-fitting grid of 64 dp squares and reports a
 * tapped cell to the hosting activity as an Emoji. The activity must implement
 * OnEmojiSelectedListener. The folder travels only in the arguments bundle set by newInstance, so
 * it survives re-creation. The background may be set before or after the view exists:
 * setBlackBackground remembers the choice, and onCreateView applies it.
 */
package com.syrazo.iphoneemojis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One emoji set: the images of its asset folder in a grid. A tap hands the emoji to the activity.
 */
public class EmojiSetFragment extends Fragment {

	public interface OnEmojiSelectedListener {
		void onEmojiSelected(Emoji e);
	}

	private static final String ARG_FOLDER = "folder";

	private boolean mBlackBg;
	private GridView mGrid;

	static EmojiSetFragment newInstance(String folder) {
		EmojiSetFragment f = new EmojiSetFragment();
		Bundle args = new Bundle();
		args.putString(ARG_FOLDER, folder);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String folder = getArguments().getString(ARG_FOLDER);
		final String[] files;
		final Bitmap[] images;
		try {
			// All bitmaps are decoded here, once per view creation, so the adapter only indexes
			// the array; files and images share positions.
			files = getActivity().getAssets().list(folder);
			images = new Bitmap[files.length];
			for (int i = 0; i < files.length; i++) {
				InputStream in = getActivity().getAssets().open(folder + "/" + files[i]);
				images[i] = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset aborts view creation with an unchecked exception
			// instead of showing a partial grid.
			throw new IllegalStateException(e);
		}
		// 64 dp converted to pixels; e.g. at density 2.0 each cell is 128 px.
		final int edge = (int) (64 * getResources().getDisplayMetrics().density);
		mGrid = new GridView(getActivity());
		mGrid.setColumnWidth(edge);
		mGrid.setNumColumns(GridView.AUTO_FIT);
		mGrid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView on every call; convertView is not reused.
				ImageView image = new ImageView(getContext());
				image.setLayoutParams(new GridView.LayoutParams(edge, edge));
				image.setImageBitmap(images[position]);
				return image;
			}
		});
		// The cast throws ClassCastException if the activity does not implement the listener.
		mGrid.setOnItemClickListener((parent, view, position, id) ->
				((OnEmojiSelectedListener) getActivity()).onEmojiSelected(new Emoji(folder, files[position])));
		setBlackBackground(mBlackBg);
		return mGrid;
	}

	void setBlackBackground(boolean blackBg) {
		mBlackBg = blackBg;
		// Before onCreateView the grid is null, so only the flag is stored, to be applied once the
		// view exists.
		if (mGrid != null) {
			mGrid.setBackgroundColor(getResources().getColor(blackBg ? R.color.dark_color : R.color.light_color));
		}
	}
}
