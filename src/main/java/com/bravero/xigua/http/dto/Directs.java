/*
 * Maps "personal_direct_list" into XGDirect objects. updateData asks each one to refresh its pool
 * data and skips an absent list.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGDirect;

import java.util.ArrayList;

public class Directs extends BaseDTO {

	private static final long serialVersionUID = -467624408105620259L;

	@SerializedName("personal_direct_list")
	public ArrayList<XGDirect> directs;

    @Override
    public void updateData() {
        if (directs != null) {
            for (XGDirect direct: directs) {
                direct.updatePoolData();
            }
        }
    }
}
