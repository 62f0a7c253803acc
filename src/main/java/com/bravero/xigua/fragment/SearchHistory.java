/*
 * Keeps a most-recent-first search history of XGData items as a JSON array in the
 * "discover_search_history" preferences, one entry per key. addEntry loads the list, moves the new
 * item to the front, trims the list and saves it back. Items are matched by id, and each element
 * is read back as an instance of clazz.
 */
package com.bravero.xigua.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistory<T extends XGData> {
	/**
	 * Class used to rebuild each stored JSON element, since the generic type is not known at
	 * runtime.
	 */
	private Class<T> clazz;
	/**
	 * Preference key for this history, so histories of different kinds stay apart in the same
	 * preferences file.
	 */
	private String key;

	public SearchHistory(String key, Class<T> clazz) {
		this.key = key;
		this.clazz = clazz;
	}

	private void saveList(List<T> tags) {
		SharedPreferences pref = getPreferences();
		Gson gson = CommonUtils.createGson((ExclusionStrategy) null);
		String json = gson.toJson(tags);
		// An empty JSON string is never written, so the previously stored value stays in place.
		if (!TextUtils.isEmpty(json)) {
			// commit writes synchronously on the calling thread.
			pref.edit().putString(key, json).commit();
		}
	}

	/**
	 * User history keeps up to 10 entries; every other type keeps up to 5.
	 */
	private int getMaxSize(T t) {
		if (t instanceof XGUser) {
			return 10;
		} else {
			return 5;
		}
	}

    private void clearSaved() {
        getPreferences().edit().remove(key);
    }

	private static SharedPreferences getPreferences() {
		return XGApplication.getInstance().getSharedPreferences("discover_search_history",
				Context.MODE_PRIVATE);
	}

	/**
	 * A missing or empty stored value gives an empty list. If parsing fails part way, the items
	 * read before the failure are returned.
	 */
	protected ArrayList<T> loadList() {
		ArrayList<T> list = new ArrayList<T>();
		String json = getPreferences().getString(key, null);
		if (!TextUtils.isEmpty(json)) {
			JSONArray array;
			try {
				array = new JSONArray(json);

				for (int i = 0; i < array.length(); i++) {
					// Each element is turned back into a string and parsed with Gson into clazz.
					T t = CommonUtils.createGson((ExclusionStrategy) null).fromJson(array.get(i).toString(), clazz);
					list.add(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * The new item goes to index 0 after entries with the same id are removed. For example, adding
	 * a new tag to a history of 5 tags gives 6 entries, and the trim loop removes the last one to
	 * get back to 5.
	 */
	protected void addEntry(T t) {
		List<T> tags = loadList();
        // 已有历史记录
        if (tags != null && !tags.isEmpty()) {
            for (int i = 0; i < tags.size(); i++) {
                XGData tag = tags.get(i);
                // Both ids are compared with equals, so the stored item's id must not be null.
                if (tag.id.equals(((XGData)t).id)) {
                    tags.remove(i);
                }
            }
            tags.add(0, t);
            // 按照类型控制个数
            for (int i = tags.size(); i > getMaxSize(t); i--) {
                tags.remove(i - 1);
            }
        } else {
            clearSaved();
            tags = new ArrayList<T>();
            tags.add(t);
        }

        // 保存
		saveList(tags);
	}
}
