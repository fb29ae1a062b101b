/*
 * Pages a ViewPager over the asset folders, one EmojiSetFragment each, and keeps every page it
 * hands out so that a background change reaches them all. The current flag is applied to each page
 * as it is instantiated. This includes pages the fragment manager restores rather than builds
 * through getItem.
 */
package com.syrazo.iphoneemojis;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * One EmojiSetFragment page per asset folder, in the order of the folders.
 */
public class EmojiSetsAdapter extends FragmentPagerAdapter {

	private final String[] mFolders;
	private final SparseArray<EmojiSetFragment> mPages = new SparseArray<EmojiSetFragment>();
	private boolean mBlackBg;

	public EmojiSetsAdapter(Context context, FragmentManager fm, String[] folders, boolean blackBg) {
		super(fm);
		mFolders = folders;
		mBlackBg = blackBg;
	}

	@Override
	public EmojiSetFragment getItem(int position) {
		return EmojiSetFragment.newInstance(mFolders[position]);
	}

	@Override
	public int getCount() {
		return mFolders.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		EmojiSetFragment page = (EmojiSetFragment) super.instantiateItem(container, position);
		page.setBlackBackground(mBlackBg);
		// Keyed by position, so a page instantiated again replaces the older entry.
		mPages.put(position, page);
		return page;
	}

	/**
	 * Stores the flag for pages instantiated later and restyles those already known.
	 */
	public void notifyStyleChanged(boolean blackBg) {
		mBlackBg = blackBg;
		for (int i = 0; i < mPages.size(); i++) {
			mPages.valueAt(i).setBlackBackground(blackBg);
		}
	}
}
