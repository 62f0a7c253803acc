/*
 * A comment with its author, text, time, subject, the comment it replies to, and clickable text
 * segments. updatePoolData normalizes the text once and routes the author, subject and reply
 * through EntityPool. updateByPool later re-merges the author, the subject and the reply's author.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class XGComment extends XGData {

	private static final long serialVersionUID = -3966567016309069871L;

	public XGUser user;

	public String text;

	@SerializedName("created_at")
	public long createdAt;
	
	@SerializedName("reply_comment")
	public XGComment replyComment;
	
	@SerializedName("deleted")
	public boolean isDeleted;
	
	public XGSubject subject;

	@SerializedName("common_text")
	public ArrayList<XGCommonText> clickText;

	/**
	 * The field is transient, so Java serialization and Gson both skip it, and a comment restored
	 * either way has the flag back at false.
	 */
	private transient boolean hasDoneUpdateData = false;

	/**
	 * An id of "12" is valid, while "", "-3", "abc" and "3000000000" are not.
	 */
	public boolean isIdValid() {
		boolean isValid = true;
		// Non-numeric ids, ones outside int range and negative ids count as invalid.
		try {
			if (TextUtils.isEmpty(this.id) || Integer.parseInt(this.id) < 0)
				isValid = false;
		} catch (NumberFormatException e) {
			isValid = false;
		}
		return isValid;
	}

	public boolean isPostedByMe() {
		if (this.user != null && this.user.id != null) {
			return this.user.id.equals(CurrentUserApis.getCurrentUserId());
		} else {
			return false;
		}
	}

	public boolean isReplyComment() {
		return replyComment != null;
	}

	@Override
	public void updatePoolData() {
		// The flag is set before the reply is visited, so a reply chain that loops back to this
		// comment stops here.
		if (!hasDoneUpdateData) {

			// The full-width '＃' becomes '#' before spacing is added, so both forms get the same
			// treatment.
			this.text = (this.text == null) ? null : CommonUtils.appendSpaceAfterHash(this.text.replace('＃', '#'));
			hasDoneUpdateData = true;
			user = EntityPool.internUser(user);
			subject = EntityPool.internSubject(subject);
			if (replyComment != null) {
				replyComment.updatePoolData();
			}

		}
	}

	public void updateByPool() {
		user = EntityPool.mergeUser(user);
		subject = EntityPool.mergeSubject(subject);
		// Only the reply's author is merged here, not the reply's subject or its own reply.
		if (replyComment != null) {
			replyComment.user = EntityPool.mergeUser(replyComment.user);
		}
	}
}
