/*
 * Maps a comment page with its subject and server total. updateData refreshes the pool data of
 * each comment but leaves subject as parsed, and does nothing when the list is absent.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

public class Comments extends BaseDTO {
    private static final long serialVersionUID = -7227560595139527587L;

    public ArrayList<XGComment> comments;

    public XGSubject subject;

    @SerializedName("total_count")
    public int totalCountOnServer;  // total comment count on server side

    @Override
    public void updateData() {
        if (comments != null) {
            for (XGComment item : comments) {
               item.updatePoolData();
            }
        }
    }
}
