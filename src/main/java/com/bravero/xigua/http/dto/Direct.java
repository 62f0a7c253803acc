/*
 * Wraps one XGDirect plus the fail_users list. updateData refreshes the direct's pool data when it
 * is present. It always reassigns failUsers to what EntityPool.mergeUsers returns, even when the
 * list is null.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class Direct extends BaseDTO {

    private static final long serialVersionUID = 1868603461576286192L;

    public XGDirect direct;

    /**
     * 发送小悄悄失败的用户
     */
    @SerializedName("fail_users")
    public ArrayList<XGUser> failUsers;

    @Override
    public void updateData() {
        if (direct != null) {
            direct.updatePoolData();
        }
        failUsers = EntityPool.mergeUsers(failUsers);
    }
}
