package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGHotTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class DiscoverySubjects extends BaseDTO {
    private static final long serialVersionUID = 284024631163752082L;

    @SerializedName("tags")
    public ArrayList<XGHotTag> tags;

    @SerializedName("subject")
    public ArrayList<XGSubject> subjects;  //热门帖子

    @SerializedName("rule_type")
    public int randIndex;

    /**
     * Each subject is interned and replaced by the pooled instance, like Favorites, which replaces
     * its list. Tags are not pooled.
     */
    @Override
    public void updateData() {
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                subjects.set(i, EntityPool.internSubject(subjects.get(i)));
            }
        }
    }
}
