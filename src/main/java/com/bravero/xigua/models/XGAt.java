/*
 * Records a mention: who made it, when, on which subject or comment, and which user was named. The
 * two methods pass the referenced users, subject and comment through EntityPool, and each
 * reference is replaced by what the pool returns.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGAt extends XGData {

	private static final long serialVersionUID = 7471352055443307133L;

	@SerializedName("user")
	public XGUser user;

	@SerializedName("created_at")
	public long createAt;

	@SerializedName("comment")
	public XGComment comment;

	@SerializedName("subject")
	public XGSubject subject;

	@SerializedName("target_user")
	public XGUser targetUser;

	/**
	 * Replaces user, subject and targetUser with the intern results, and lets the comment handle
	 * its own references.
	 */
	@Override
	public void updatePoolData() {
		user = EntityPool.internUser(user);
		subject = EntityPool.internSubject(subject);
		targetUser = EntityPool.internUser(targetUser);
		if(comment != null){
			comment.updatePoolData();
		}
	}

	/**
	 * Does the same walk with the merge calls. The comment's updateByPool covers only its own
	 * user, its subject and its reply's author.
	 */
	public void updateByPool() {
		user = EntityPool.mergeUser(user);
		subject = EntityPool.mergeSubject(subject);
		targetUser = EntityPool.mergeUser(targetUser);
		if (comment != null){
			comment.updateByPool();
		}
	}
}
