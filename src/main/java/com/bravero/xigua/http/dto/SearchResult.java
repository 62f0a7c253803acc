/*
 * Holds one page of search results, both subjects and users, with a total and a page index.
 * updateData passes each list through a different EntityPool call.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class SearchResult extends BaseDTO {

    private static final long serialVersionUID = 530228265467707292L;

    public ArrayList<XGSubject> subjects;

    public ArrayList<XGUser> users;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("page_index")
    public int pageIndex;

    @Override
    public void updateData() {

        // Subjects go through internSubjects and the field takes the returned list.
        subjects = EntityPool.internSubjects(subjects);
        // Users use mergeUsers rather than internUser. Again the returned list replaces the parsed
        // one.
        users = EntityPool.mergeUsers(users);
    }

}
