/*
 * Base click listener that runs onOneClick at most once per 500 ms. A click clears mClickable, and
 * a ClickResetTask posted on the application handler sets it back.
 */
package com.bravero.xigua.util;

import android.view.View;

import com.bravero.xigua.XGApplication;

public abstract class OneClickListener implements View.OnClickListener {

	boolean mClickable = true;
	
	public abstract void onOneClick(View v);

	@Override
	public final void onClick(View v) {
		if (mClickable) {
			mClickable = false;
			onOneClick(v);
			XGApplication.getHandler().postDelayed(new ClickResetTask(this), 500);
		}
	}
}
