/*
 * Lists the asset folders that hold the emoji images, one per set.
 */
package com.syrazo.iphoneemojis;

public class Config {
	static final String[] EMOJI_ASSET_FOLDERS = { "faces", "hands", "hearts" };
}
