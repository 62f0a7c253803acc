/*
 * Holds a page of notifications and a server-side total. updateData calls updatePoolData on each
 * notification when the list is present.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGNotification;

import java.util.ArrayList;

public class Notifications extends BaseDTO {

    private static final long serialVersionUID = -5447719524006095890L;

    public ArrayList<XGNotification> notifications;

    /**
     * Read from "total_count" and never derived from the list's size.
     */
    @SerializedName("total_count")
    public int totalCountOnServer;

    @Override
    public void updateData() {

        if(notifications != null){
            for(XGNotification notification : notifications){
                notification.updatePoolData();
            }
        }
    }
}
