/*
 * Wraps one user and, after parsing, replaces it with what EntityPool.internUser returns.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGUser;

public class User extends BaseDTO {
	
	private static final long serialVersionUID = 7244864409328161741L;
	
	public XGUser user;

	@Override
	public void updateData() {
		this.user = EntityPool.internUser(this.user);
	}

}
