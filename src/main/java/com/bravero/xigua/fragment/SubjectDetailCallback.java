/*
 * Applies a subject-detail response to the detail screen. It hides the loading view, then shows
 * the fetched subject or the deleted state, or shows the network error view on a request failure.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class SubjectDetailCallback extends ApiBaseDelegate {
	final Detail host;

	SubjectDetailCallback(Detail detail) {
		this.host = detail;
	}

	@Override
	public boolean isShowError() {
		return false;
	}

	@Override
	public void onRequestComplete(BaseDTO result) {
		// Runs on every completed response, before success is checked.
		host.networkErrorView.refreshDone(false);
		host.loadingView.setVisibility(View.GONE);

		if (result.isSucceeded()) {
			SubjectDetail subjectDetail = (SubjectDetail) result;

			// updateData runs before the subject is read from the response.
			subjectDetail.updateData();
			if (subjectDetail.subject != null) {
				host.subject = subjectDetail.subject;

				host.showSubject();
			}
		} else if (result.errorCode == 1) {
			if (host.subject != null) {
				host.subject.isDeleted = true;
			}
			host.showDeleted();
		}
	}

	@Override
	public void onRequestFailure(Throwable error) {
		host.loadingView.setVisibility(View.GONE);

		// The error view appears only while the list is hidden, so a subject already on screen
		// stays visible after a failed request.
		if (host.listView.getVisibility() == View.GONE) {
			host.networkErrorView.refreshDone(true);
		}
	}
}
