/*
 * Maps a page of users, each bundled with subjects, plus the page index and a user_target string.
 * updateData calls updatePoolData on every XGUserWithSubjects and does nothing when the list is
 * absent.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGUserWithSubjects;

import java.util.ArrayList;

public class DiscoveryUsers extends BaseDTO {

    private static final long serialVersionUID = 3472353722878152614L;
    
    @SerializedName("page_index")
    public int pageIndex;

    @SerializedName("user_target")
    public String userTarget;

    @SerializedName("user_with_subjects")
    public ArrayList<XGUserWithSubjects> users;

    @Override
    public void updateData() {
        if (users != null) {
            for (XGUserWithSubjects user: users) {
                user.updatePoolData();
            }
        }
    }
}
