/*
 * Parses a response body off the main thread. doInBackground runs Gson into the handler's class
 * and calls onDataParsed, returning 0, or -1 on any exception. onPostExecute then reports
 * onSuccess, or onFailure with null content.
 */
package com.bravero.xigua.http;

import android.os.AsyncTask;

import com.bravero.xigua.http.dto.BaseDTO;

class JsonParseTask extends AsyncTask {
	final JsonResponseHandler handler;
	final String json;
	BaseDTO data;

	JsonParseTask(JsonResponseHandler handler,String content) {
		this.handler = handler;
		this.json = content;
	}

	protected Integer parseInBackground(Integer... params) {
		int result = 0;
		try {
			data = handler.getGson().fromJson(json,handler.getParseClazz());
			handler.onDataParsed(data);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	protected void dispatchResult(Integer result) {
		if (result == 0) {
			handler.onSuccess(data);
		} else {
			handler.onFailure(new Throwable("json parsing error!"), null);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs execute to be given an Integer array.
		return parseInBackground((Integer[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		dispatchResult((Integer)result);
	}
}
