/*
 * Maps a login reply: user, token, private_key and a suggested nick_name. updateData replaces user
 * with what EntityPool.internUser returns, and makes that call even when user is null.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.pool.EntityPool;

/**
 * 封装login返回的用户数据
 *
 */
public class LoginUser extends BaseDTO {

	private static final long serialVersionUID = -203587872943789217L;
	
	public XGUser user;

    public String token;

    @SerializedName(value = "private_key")
    public String privateKey;

    @SerializedName(value = "nick_name")
    public String recommendNickName;

    @Override
    public void updateData() {
        user = EntityPool.internUser(user);
    }
}
