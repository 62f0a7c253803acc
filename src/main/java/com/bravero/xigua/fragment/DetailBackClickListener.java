/*
 * Back-button click handler that closes the detail screen by calling finish on its host.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
	final Detail host;

	DetailBackClickListener(Detail detail) {
		this.host = detail;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}
}
