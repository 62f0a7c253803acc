/*
 * Fetches a URL that the caller builds in full, instead of a named API method, and parses the
 * response as GoogleLocationResults for the given delegate.
 */
package com.bravero.xigua.models.api;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.GoogleLocationResults;

public class GoogleApis extends HttpApiBase {
    private GoogleApis() {
    }
  
    public static void requestLocation(String url, RequestDelegate delegate) {
        sendRequestUrl(url, new ApiParamBuilder() {

            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return GoogleLocationResults.class;
            }
        }, delegate);
    }
}
