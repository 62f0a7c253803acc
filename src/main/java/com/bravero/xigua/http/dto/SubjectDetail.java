/*
 * Wraps a single subject and, after parsing, replaces it with what EntityPool.internSubject
 * returns.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGSubject;

public class SubjectDetail extends BaseDTO {

	private static final long serialVersionUID = 1829101688549948896L;
	
	public XGSubject subject;

	@Override
	public void updateData() {
		this.subject = EntityPool.internSubject(this.subject);
	}
}
