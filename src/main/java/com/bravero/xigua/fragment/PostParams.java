/*
 * Carries one post's subject, location, Weibo and Tencent flags and filter settings to the post
 * API through the PostApis.PostParam getters. Every value is fixed at construction except the
 * extension parameter.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.PostApis;

/**
 * The facade that interacts with {@link PostApis}
 */
public class PostParams implements PostApis.PostParam {

    private XGSubject subject;

    private XGLocation location;

    private boolean postToSinaWeibo;
    private boolean postToTencentWeibo; // includes QQ
    private FilterParam2 filterParam;

    public PostParams(XGSubject subject,
                      boolean toWeibo,
                      boolean toTencentWeibo,
                      FilterParam2 filterParam) {
        this.subject = subject;
        // The location is copied from subject.lbs when the object is created. Set lbs before
        // constructing, because later changes to the subject are not seen here.
        this.location = subject.lbs;
        this.postToSinaWeibo = toWeibo;
        this.postToTencentWeibo = toTencentWeibo;
        this.filterParam = filterParam;
    }

	@Override
	public String getExtParam() {
		// Read from the application on every call rather than captured, so it reflects pendingUrl
		// at the time the API asks.
		return XGApplication.getInstance().pendingUrl;
	}

	@Override
	public FilterParam2 getFilterParam() {
		return filterParam;
	}
	@Override
	public XGLocation getLocation() {
		return location;
	}
	@Override
	public XGSubject getSubject() {
		return subject;
	}
	@Override
	public boolean isPostToSinaWeibo() {
		return postToSinaWeibo;
	}
	@Override
	public boolean isPostToTencentWeibo() {
		return postToTencentWeibo;
	}
}
