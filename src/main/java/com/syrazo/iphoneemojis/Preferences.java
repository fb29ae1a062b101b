/*
 * Holds the preference file name and the keys for background, emoji size and old-file deletion
 * time.
 */
package com.syrazo.iphoneemojis;

public class Preferences {
	static final String PREFERENCES_NAME = "emoji_defaults";
	static final String KEY_BLACK_BG = "black_bg";
	static final String KEY_SIZE = "size";
	static final String KEY_OLD_FILES_DELETE_TIME = "old_files_delete_time";
}
