/*
 * Holds the subjects listed under a tag, with the tag itself, its users and a total from
 * "total_count". updateData interns only the subjects.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

/**
 * 查看某个标签下的feed列表
 *
 */
public class TagInfoSubject extends BaseDTO {

    private static final long serialVersionUID = -39865151703456915L;

    public ArrayList<XGSubject> subjects;

    @SerializedName("total_count")
    public int totalCount;

    public XGTag tag;

    public ArrayList<XGUser> users;

    @Override
    public void updateData() {
        // Null subjects stay null without calling internSubjects. tag and users are left exactly
        // as parsed.
        if (subjects != null) {
            subjects = EntityPool.internSubjects(subjects);
        }
    }

}
