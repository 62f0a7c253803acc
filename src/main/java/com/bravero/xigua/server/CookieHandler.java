/*
 * Parses the request's cookie header into a name-to-value map that iteration walks by name, and
 * writes one Set-Cookie header onto a response for each queued CookieItem.
 */
package com.bravero.xigua.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieHandler implements Iterable<String> {

    final HttpServer server;
    private HashMap<String, String> cookies;
    private ArrayList<CookieItem> cookieList;

    public CookieHandler(HttpServer server,Map<String, String> httpHeaders) {
        this.server = server;
        cookies = new HashMap<String, String>();
        cookieList = new ArrayList<CookieItem>();
        // Looks up the header under the lowercase key "cookie".
        String raw = httpHeaders.get("cookie");
        if (raw != null) {
            String[] tokens = raw.split(";");
            for (String token : tokens) {
                String[] data = token.trim().split("=");
                // A token must split into exactly two parts, so "a=b=c" and a bare "flag" are
                // dropped; a repeated name keeps its last value.
                if (data.length == 2) {
                    cookies.put(data[0], data[1]);
                }
            }
        }
    }

    public void addCookieHeaders(Response response) {
        for (CookieItem item : cookieList) {
            response.addHeader("Set-Cookie", item.getHeader());
        }
    }

    @Override
    public Iterator<String> iterator() {
        return cookies.keySet().iterator();
    }
}
