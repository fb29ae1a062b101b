/*
 * A Dialog whose constructor removes the title bar before any content is set.
 */
package com.syrazo.iphoneemojis;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class TitlelessDialog extends Dialog {

	public TitlelessDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
