/*
 * Shared base for response types: error code, command, message, and an empty updateData hook that
 * subclasses override for pooling.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 服务端返回的错误码 **/
    @SerializedName(value = "error_code")
    public int errorCode;

    public String command;

    public String msg;

    public boolean isAbnormalUser() {
        return errorCode == 2000002;
    }

    /**
     * A body without error_code leaves the int at 0, so it counts as succeeded.
     */
    public boolean isSucceeded() {
        return errorCode == 0;
    }

    public void updateData() {
    }
}
