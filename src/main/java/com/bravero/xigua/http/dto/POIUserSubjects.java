/*
 * Holds the subjects read from "published_poi_subjects". updateData swaps that list for the one
 * EntityPool.internSubjects returns.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

public class POIUserSubjects extends BaseDTO {

    private static final long serialVersionUID = -141524333403892190L;

    @SerializedName("published_poi_subjects")
    public ArrayList<XGSubject> publishedWithPoiSubjects;

    @Override
    public void updateData() {
        // Reassignment matters: references taken before this call point at the parsed list.
        publishedWithPoiSubjects = EntityPool.internSubjects(publishedWithPoiSubjects);
    }
}
