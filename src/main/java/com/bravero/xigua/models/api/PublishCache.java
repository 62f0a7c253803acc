/*
 * Stores posts awaiting publication as XGPostWrapper entries in the preference file
 * temp_published_cache. Every static method goes through a single lazily created PrefCache
 * instance. Entries are keyed by the default key provider's key for the wrapped post's subject,
 * and removeInvalid prunes stored ids against a submission number.
 */
package com.bravero.xigua.models.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.util.DataListMerger;
import com.bravero.xigua.util.InsertPosition;

import java.util.ArrayList;
import java.util.List;

public class PublishCache extends CacheApis.PrefCache {
    private static final String TEMP_PUBLISHED_FILE = "temp_published_cache";

    private static PublishCache sInstance;

    public static void clearAll() {
        getInstance().clear();
    }

    private static PublishCache getInstance() {
        if (sInstance == null) {
            sInstance = new PublishCache();
        }
        return sInstance;
    }

    public static boolean hasCacheEx() {
        return getInstance().hasCache();
    }

    public static void loadAllPublish(CacheApis.LoadCallback callback) {
        getInstance().read(callback);
    }

    public static void removeInvalid(int lastSubmittedNo) {
        List<String> posts = getInstance().getIds();
        if (posts != null) {
            SharedPreferences.Editor editor = getInstance().getPref().edit();
            for (String post : posts) {
                // Removes each stored id that is empty or numerically above lastSubmittedNo: with
                // a limit of 5, id 7 goes and id 3 stays. All removals are committed together, and
                // a non-numeric id makes Integer.parseInt throw.
                if (TextUtils.isEmpty(post) || Integer.parseInt(post) > lastSubmittedNo) {
                    editor.remove(post);
                }
            }
            editor.commit();
        }
    }

    public static void removePublish(String subjectId) {
        getInstance().remove(subjectId);
    }

    public static void savePublish(XGPostWrapper postWrapper) {
        ArrayList<XGData> datas = new ArrayList<XGData>();
        datas.add(postWrapper);
        // New posts go to the head of the list.
        getInstance().append(datas, InsertPosition.HEAD, true);
    }

    @Override
    protected Class<? extends XGData> getDataClass() {
        return XGPostWrapper.class;
    }

    @Override
    protected String getFileName() {
        return TEMP_PUBLISHED_FILE;
    }

    @Override
    protected String getKey(XGData data) {
        XGPostWrapper postWrapper = (XGPostWrapper)data;
        // post and its subject must be non-null to produce a key.
        return DataListMerger.getDefaultKeyProvider().getKeyForData(postWrapper.post.subject);
    }

}
