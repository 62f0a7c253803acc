/*
 * Maps an lbs array of XGLocation and a total_count whose field name matches the JSON key.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGLocation;

import java.util.ArrayList;

public class Location extends BaseDTO {

    private static final long serialVersionUID = 7594290545240399086L;

    public ArrayList<XGLocation> lbs;

    public int total_count;

}
