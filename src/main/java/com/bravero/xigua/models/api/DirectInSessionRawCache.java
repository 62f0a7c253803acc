/*
 * Stores the direct messages of one session as JSON strings in a SharedPreferences file, keyed by
 * each message's subject id, next to two reserved keys that hold the session's group and its user
 * list. readDirects, readUsers and readGroup fill an XGDirectSession from the store. add, replace,
 * writeUsers and writeGroup write back to it. The list-style save, update, append and hasCache
 * operations inherited from PrefByIdsCache throw UnsupportedOperationException. Reads use a Gson
 * that skips private and static fields, while writes use the Gson from CommonUtils.createGson.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis.PrefByIdsCache;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.InsertPosition;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DirectInSessionRawCache extends PrefByIdsCache {
	/**
	 * Reserved keys for the session group and user list; every other key in the store is treated
	 * as a message entry.
	 */
	private static final String GROUP_KEY = "group";
	private static final String USERS_KEY = "users";
	private static final String GROUP_IDS_PREF = "direct_group_ids";
	
	protected DirectInSessionRawCache(String prefId) {
		super(prefId);
	}

	@Override
	protected String getFilePrefix() {
		return "directs_by_group";
	}

	/**
	 * Returns the key set of every entry in the "direct_group_ids" preferences, the same file
	 * getIdsPrefName names; the stored values are ignored.
	 */
	protected static Set<String> getCacheIds() {
		SharedPreferences p = XGApplication.getInstance().getSharedPreferences(GROUP_IDS_PREF, Context.MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		Map<String, Object> all = (Map<String, Object>) p.getAll();
		return all.keySet();
	}

	@Override
	protected String getIdsPrefName() {
		return GROUP_IDS_PREF;
	}
	
	@Override
	protected List<String> getIds() {
		return null;
	}

	@Override
	public void save(ArrayList<? extends XGData> datas) {
		throw new UnsupportedOperationException();
	}

	protected void updatePrefId(String id) {
		setPrefId(id);
	}
	
	@Override
	public <T extends XGData> void update(T t) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns true only when no entry existed yet for the message's subject id, so callers can
	 * tell a new message from an overwrite of one with the same id.
	 */
	protected boolean add(XGDirect direct) {
		String id = getKey(direct);
		boolean result = !getPref().contains(id);
		SharedPreferences.Editor editor = getPref().edit();
		// When no serialized form is attached, the subject cover is nulled on the caller's object
		// before serializing, so the cover is never written.
		if (TextUtils.isEmpty(direct.serialStr)) {
			direct.subject.cover = null;
			direct.serialStr = CommonUtils.createGson(null).toJson(direct);			
		}
		editor.putString(id, direct.serialStr).commit();
		// Cleared after the synchronous commit, so a later add of the same object serializes it
		// again.
		direct.serialStr = null;
		return result;
	}
	
	@Override
	public boolean hasCache() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Class<? extends XGData> getDataClass() {
		return XGDirect.class;
	}

	/**
	 * Assumes an XGDirect; two messages with the same subject id share one entry, and the later
	 * write wins.
	 */
	@Override
	public String getKey(XGData data) {
		return ((XGDirect) data).subject.id;
	}
	
	/**
	 * Every non-reserved value is cast to String and parsed as an XGDirect before being passed to
	 * addDirect with false; a non-string value would throw ClassCastException.
	 */
	protected void readDirects(XGDirectSession session) {
		Gson gson = getGsonExcludeFields();
		for (Map.Entry<String, ?> entry : getPref().getAll().entrySet()) {
			if (entry.getKey().equals(USERS_KEY) || entry.getKey().equals(GROUP_KEY))
				continue;
			String value = (String) entry.getValue();
			if (value != null) {
				session.addDirect(gson.fromJson(value, XGDirect.class), false);
			}
		}
		// The directs list can still be null, for example when the store holds only users and
		// group, so the sort is guarded.
		if (session.directs != null)
			Collections.sort(session.directs);
	}
	/**
	 * With no stored users the session is left as it was; otherwise the JSON array is copied into
	 * an ArrayList for initUsers.
	 */
	protected void readUsers(XGDirectSession session) {
		String usersJson = getPref().getString(USERS_KEY, null);
		if (usersJson != null) {
			Gson gson = getGsonExcludeFields();
			ArrayList<XGUser> usersArray = new ArrayList<XGUser>();
			XGUser[] storedUsers = gson.fromJson(usersJson, XGUser[].class);
			for (XGUser u : storedUsers) {
				usersArray.add(u);
			}
			session.initUsers(usersArray);
		}
	}
	protected void readGroup(XGDirectSession session) {
		String groupJson = getPref().getString(GROUP_KEY, null);
		if (groupJson != null) {
			Gson gson = getGsonExcludeFields();
			XGDirectGroup group = gson.fromJson(groupJson, XGDirectGroup.class);
			session.group = group;
		}
	}
	
	protected void writeUsers(XGDirectSession session) {
		// A null user list removes the key, so a later readUsers leaves the session's users
		// untouched.
		if (session.users == null) {
			getPref().edit().remove(USERS_KEY).commit();
		} else {
			Gson gson = CommonUtils.createGson(null);
			getPref().edit().putString(USERS_KEY, gson.toJson(session.users))
					.commit();
		}
	}
	
	protected void writeGroup(XGDirectSession session) {
		if (session.group == null) {
			getPref().edit().remove(GROUP_KEY).commit();
		} else {
			Gson gson = CommonUtils.createGson(null);
			getPref().edit().putString(GROUP_KEY, gson.toJson(session.group))
					.commit();
		}
	}
	
	/**
	 * Drops every message entry but keeps users and group, then writes the given messages; all
	 * edits go through one editor with a single commit, and a null list just empties the messages.
	 */
	protected void replace(ArrayList<XGDirect> directs) {
		Iterator<? extends Map.Entry<String, ?>> iter = getPref().getAll().entrySet().iterator();
		SharedPreferences.Editor editor = getPref().edit();
		while (iter.hasNext()) {
			Map.Entry<String, ?> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(USERS_KEY) || key.equals(GROUP_KEY))
				continue;
			editor.remove(key);
		}
		Gson gson = CommonUtils.createGson(null);
		if (directs != null)
			for (XGDirect d : directs) {
				editor.putString(getKey(d), gson.toJson(d));
			}
		editor.commit();
	}
	
	/**
	 * Unlike replace, this also wipes the stored users and group.
	 */
	protected void clearDirectDate() {
		SharedPreferences.Editor editor = getPref().edit();
		editor.clear().commit();
	}
	
	private Gson getGsonExcludeFields() {
		// Replacing Gson's default exclusion of transient and static fields means transient fields
		// are read here while private ones are skipped.
		return new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE | Modifier.STATIC).create();
	}

	@Override
	public void append(ArrayList<? extends XGData> moreDatas,
			InsertPosition pos, boolean isLoadingHeader) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void append(ArrayList<? extends XGData> moreDatas,
			InsertPosition pos, int startPos, boolean isLoadingHeader) {
		throw new UnsupportedOperationException();
	}

}
