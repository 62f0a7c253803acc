/*
 * Notes that a subject was recommended, with the time and the user involved. Like XGAt, it passes
 * its subject and user through EntityPool's intern and merge calls.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGBeRecommend extends XGData {

	private static final long serialVersionUID = -4328176960893157187L;
	
	@SerializedName("created_at")
	public long createAt;
	
	public XGSubject subject;
	
	public XGUser user;

	@Override
	public void updatePoolData() {
		subject = EntityPool.internSubject(subject);
		user = EntityPool.internUser(user);
	}

	public void updateByPool() {
		subject = EntityPool.mergeSubject(subject);
		user = EntityPool.mergeUser(user);
	}
}
