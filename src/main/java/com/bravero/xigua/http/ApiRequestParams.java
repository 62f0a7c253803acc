/*
 * Extends k with a record of attached files so a request can be saved as JSON and rebuilt. addFile
 * stores each file in the files map and also passes it to the inherited a method. toJson packs
 * that map and the inherited params map into a RequestData. restoreFrom reverses this by replacing
 * the params map and replaying each saved file through addFile. The extra object lives only in
 * memory and never enters the JSON.
 */
package com.bravero.xigua.http;

import android.net.Uri;

import com.c.a.a.k;
import com.google.gson.Gson;
import com.bravero.xigua.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiRequestParams extends k {

    private ConcurrentHashMap<String, FileEntry> files;
    private Object extra;

    /**
     * extra params, use it as you wish
     * the object won't be part of url params
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Files are replayed in ConcurrentHashMap iteration order, which is unspecified. Entries
     * already on this instance are kept unless a restored key overwrites them.
     */
    public void restoreFrom(String json) {
        RequestData requestData = CommonUtils.createGson(null).fromJson(json, RequestData.class);
        this.b = requestData.params;
        if (requestData.files != null) {
            for (Map.Entry<String, FileEntry> entry : requestData.files.entrySet()) {
                addFile(entry.getValue().paramName, entry.getValue().fileUrl, entry.getValue().fileName, entry.getValue().contentType);
            }
        }
    }

    public void addFile(String key, String fileUrl, String fileName, String fileContentType) {
        if (files == null) {
            files = new ConcurrentHashMap<String, FileEntry>();
        }

        FileEntry entry = new FileEntry(key, fileUrl, fileName, fileContentType);
        // A "name[]" param takes several files, so each is kept under its own file name.
        files.put(key.endsWith("[]") ? key + fileName : key, entry);

        // A missing file is only printed, yet its entry stays in files and still appears in
        // toJson.
        Uri fileUri = Uri.parse(fileUrl);
        File fileObject = new File(fileUri.getPath());
        try {
            a(key, fileObject, fileName, fileContentType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getParam(String key) {
        return b.get(key);
    }

    public ConcurrentHashMap<String, String> getParams() {
        return b;
    }

    public String toJson() {
        Gson gson = CommonUtils.createGson(null);
        RequestData data = new RequestData();
        data.files = files;
        data.params = b;
        return gson.toJson(data);
    }

    public Object getExtra() {
        return extra;
    }

    public String getCommand() {
        return b.get("command");
    }
}
