/*
 * Collects string values for an array parameter of a Weibo recommend request. The list is created
 * lazily on the first added value.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase.ApiArrayParam;

import java.util.ArrayList;

class StringArrayParam implements ApiArrayParam {

	final WeiboRecommendActivity activity;
	ArrayList<String> values;

	StringArrayParam(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	public void addValue(String value) {
		if (values == null) {
			values = new ArrayList<String>();
		}
		values.add(value);
	}

	@Override
	public ArrayList<?> getArrayParam() {
		// Returns null, not an empty list, when no value was ever added.
		return values;
	}
}
