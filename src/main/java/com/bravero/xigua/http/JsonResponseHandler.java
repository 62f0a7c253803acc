/*
 * Turns raw HTTP callbacks into typed results. A 200 body is decoded with getCharset, trimmed and
 * handed to a JsonParseTask, which parses it into getParseClazz, calls onDataParsed off the main
 * thread and then onSuccess on it. Transport failures, other success codes and parse errors all
 * end in the abstract onFailure(Throwable, String).
 */
package com.bravero.xigua.http;

import android.util.Log;

import com.google.gson.Gson;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.util.CommonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class JsonResponseHandler extends com.c.a.a.f {
	/**
	 * Returns null for a null body, or for an unsupported charset after logging it.
	 */
	private String byteToString(byte[] responseBody) {
		String ret = null;
		if (responseBody != null) {
			try {
				ret = new String(responseBody, getCharset());
			} catch (UnsupportedEncodingException e) {
				Log.e("HTTP_RESPONSE","Encoding response into string failed", e);
			}
		}
		return ret;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.e("HTTP_RESPONSE","onFailure, request command:"+getRequestCommand()+"  statusCode:"+statusCode);
		onFailure(error, byteToString(responseBody));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = byteToString(responseBody);
		if (statusCode == 200) {
			onSuccessWithJsonContent(content);
		} else {
			// For a 204, say, the body text becomes the Throwable message and the content argument
			// is "status: 204".
			onFailure(new Throwable(content), "status: " + statusCode);
		}
	}

	public abstract String getRequestCommand();

	protected void onSuccessWithJsonContent(final String content) {
		new JsonParseTask(this,content != null ? content.trim() : content).execute(new Integer[]{0});
	}

	public abstract Class<? extends BaseDTO> getParseClazz();

	protected Gson getGson() {
		 return CommonUtils.createGson(null);
	}

	@Override
	public abstract void onFailure(Throwable error, String content);

	public abstract void onSuccess(BaseDTO data);

	public abstract void onDataParsed(BaseDTO data);  
}
