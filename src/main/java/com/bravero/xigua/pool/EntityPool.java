/*
 * Keeps one shared object per id for subjects and users, so screens that intern an entity all work
 * on the same instance. Both maps live in a lazily created singleton. internEntry and mergeEntry
 * either store a new entity or fold it into the stored one and return the stored one. Entities
 * with a null or blank id pass through unstored. The clear methods reset boolean flags in place on
 * every pooled entity.
 */
package com.bravero.xigua.pool;

import android.text.TextUtils;

import com.bravero.xigua.models.XGPoolData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntityPool {
	private static EntityPool instance;
	private HashMap<String, XGPoolData> subjectPool = new HashMap<String, XGPoolData>();
	private HashMap<String, XGPoolData> userPool = new HashMap<String, XGPoolData>();
	
	private EntityPool() {
		
	}
	
	/**
	 * Moves a subject to a new key and updates its id field. Nothing happens if oldId is not
	 * pooled, and an entry already stored under newId is replaced.
	 */
	public static void renameSubject(String oldId, String newId) {
		HashMap<String, XGPoolData> subjectPool = getSubjectPool();
		XGSubject subject = (XGSubject) subjectPool.get(oldId);
		if(subject != null) {
			subject.id = newId;
			subjectPool.put(newId, subject);
			subjectPool.remove(oldId);
		}
	}

	/**
	 * Returns the pooled instance for data.id. A new id stores data itself; a known id updates the
	 * stored object from data and returns it. Callers should use the return value, not their
	 * argument.
	 */
	private synchronized static XGPoolData internEntry(XGPoolData data,
			HashMap<String, XGPoolData> pool) {
        if (data == null || data.id == null || TextUtils.isEmpty(data.id.trim())) {
            return data;
        }
        assert pool != null;
        XGPoolData exist = pool.get(data.id);
        if (exist == null) {
            pool.put(data.id, data);
        } else {
            exist.updateWith(data);
        	data = exist;
        }
        return data;
    }
	
    public static XGSubject internSubject(XGSubject subject) {
		return (XGSubject) internEntry(subject, getSubjectPool());
    }

    public static XGUser internUser(XGUser user) {
		return (XGUser) internEntry(user, getUserPool());
    }
	
	public static XGSubject mergeSubject(XGSubject subject) {
		return (XGSubject) mergeEntry(subject, getSubjectPool());
	}
	
	public static XGUser mergeUser(XGUser user) {
		return (XGUser) mergeEntry(user, getUserPool());
	}
	
	public static XGSubject getSubject(String id) {
		assert(!TextUtils.isEmpty(id));
		return (XGSubject) getSubjectPool().get(id);
	}
	
	public static ArrayList<XGSubject> internSubjects(ArrayList<XGSubject> subjects) {
		return (ArrayList<XGSubject>) internAll(subjects, getSubjectPool());
	}
	
	/**
	 * A null list gives null. Otherwise a new list, in the same order, holds each entity's pooled
	 * instance.
	 */
	private static ArrayList<? extends XGPoolData> internAll(
			ArrayList<? extends XGPoolData> entities,
			HashMap<String, XGPoolData> pool) {
		if(entities == null) {
			return null;
		}
		ArrayList result = new ArrayList();
		for (XGPoolData entity : entities) {
			result.add(internEntry(entity, pool));
		}
		return result;
	}
	
	public static ArrayList<XGUser> mergeUsers(ArrayList<XGUser> users) {
		// Goes through internEntry like internSubjects, not through mergeEntry.
		return (ArrayList<XGUser>) internAll(users, getUserPool());
	}
	
	/**
	 * Unlike internEntry, both objects are updated. src first takes values from the stored object,
	 * then the stored object takes values from src, and the stored object is returned.
	 */
	private synchronized static XGPoolData mergeEntry(XGPoolData src, HashMap<String, XGPoolData> pool) {
		if(src == null || src.id == null || TextUtils.isEmpty(src.id.trim())) {
			return src;
		}
		
		assert (pool != null);
		XGPoolData exist = pool.get(src.id);
		if(exist == null) {
			pool.put(src.id, src);
		}
		else {
			src.updateWith(exist);
			exist.updateWith(src);
			src = exist;
		}
		
		return src;
	}
	
	public static XGUser getUser(String id) {
		assert(!TextUtils.isEmpty(id));
		return (XGUser) getUserPool().get(id);
	}
	
	/**
	 * Sets isLikedByMe to false on every pooled subject; objects held elsewhere see the change,
	 * since they are the pooled instances.
	 */
	public static void clearLikeFlags() {
		for(Map.Entry<String, XGPoolData> item : getSubjectPool().entrySet()) {
			XGSubject subject = (XGSubject) item.getValue();
			subject.isLikedByMe = false;
		}
	}
	
	public static void clearFavoriteFlags() {
		for(Map.Entry<String, XGPoolData> item : getSubjectPool().entrySet()) {
			XGSubject subject = (XGSubject) item.getValue();
			subject.isFavoriteOfMe = false;
		}
	}

	private static EntityPool getInstance() {
		if(instance == null) {
			instance = new EntityPool();
		}
		return instance;
	}
	
	private static HashMap<String, XGPoolData> getSubjectPool() {
		return getInstance().subjectPool;
	}
	
	private static HashMap<String, XGPoolData> getUserPool() {
		return getInstance().userPool;
	}

	/**
	 * Linear scan over all pooled users. HashMap order is unspecified, so if two users share a
	 * nickname either may be returned.
	 */
	public static XGUser findUserByNickname(String nickname) {
		assert(!TextUtils.isEmpty(nickname));
		
		for(Map.Entry<String, XGPoolData> item : getUserPool().entrySet()) {
			XGUser user = (XGUser) item.getValue();
			if(user.nickname != null && nickname.equals(user.nickname)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Sets both follow flags to false on every pooled user.
	 */
	public static void clearFollowFlags() {
		for(Map.Entry<String, XGPoolData> item : getUserPool().entrySet()) {
			XGUser user = (XGUser) item.getValue();
			user.isFollowingMe = false;
			user.isFollowedByMe = false;;
		}
	}

	
	public static void clearCheckedFlags() {
		for(Map.Entry<String, XGPoolData> item : getUserPool().entrySet()) {
			XGUser user = (XGUser) item.getValue();
			user.isChecked = false;
		}
	}
	
}
