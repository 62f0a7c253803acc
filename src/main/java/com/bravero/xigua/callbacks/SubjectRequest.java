/*
 * create uses this for like_subject and add_fancy; it tags the queued task with the subject_id
 * parameter.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class SubjectRequest extends QueuedRequest {

	private ApiRequestParams params;

	SubjectRequest(PublishTask request, ApiRequestParams params) {
		super(request);
		this.params = params;
	}

	@Override
	public String getSubjectId() {
		return params.getParam("subject_id");
	}
}
