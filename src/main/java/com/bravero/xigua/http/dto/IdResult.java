/*
 * Resolves one id from whichever of several server keys arrived.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class IdResult extends BaseDTO {
    private static final long serialVersionUID = 2772991975411332463L;

    @SerializedName(value = "message_id")
    protected String messageId;

    @SerializedName(value = "comment_id")
    protected String commentId;

    @SerializedName(value = "address_id")
    protected String addressId;

    protected String id;

    /**
     * Precedence is address, then comment, then message. With comment_id "c1" and message_id "m1"
     * this returns "c1" and stores it in id. If all three are null, id is returned as last set.
     */
    public String getId() {
        if (addressId != null) {
            id = addressId;
        } else if (commentId != null) {
            id = commentId;
        } else if (messageId != null) {
            id = messageId;
        }

        return id;
    }

    /**
     * Clearing the three source fields makes later getId calls return this value.
     */
    public void setId(String id) {
        this.id = id;
        addressId = null;
        commentId = null;
        messageId = null;
    }
}
