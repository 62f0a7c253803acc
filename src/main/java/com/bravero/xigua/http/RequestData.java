/*
 * Carries the params and files maps through Gson for toJson and restoreFrom.
 */
package com.bravero.xigua.http;

import java.util.concurrent.ConcurrentHashMap;

class RequestData {
    public ConcurrentHashMap<String, String> params;
    public ConcurrentHashMap<String, FileEntry> files;
}
