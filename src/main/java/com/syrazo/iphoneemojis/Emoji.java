/*
 * Immutable pair of asset subfolder and file name that identifies one emoji image, as passed from
 * a grid tap.
 */
package com.syrazo.iphoneemojis;

public class Emoji {

	private final String mAssetSubFolder;
	private final String mFileName;

	public Emoji(String assetSubFolder, String fileName) {
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
	}

	public String getAssetSubFolder() {
		return mAssetSubFolder;
	}

	public String getFileName() {
		return mFileName;
	}
}
