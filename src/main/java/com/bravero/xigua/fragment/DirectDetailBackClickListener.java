/*
 * Back-button click handler that closes the direct-detail screen by calling finish on its host.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DirectDetailBackClickListener implements View.OnClickListener {
	final DirectDetail host;

	DirectDetailBackClickListener(DirectDetail directDetail) {
		this.host = directDetail;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}
}
