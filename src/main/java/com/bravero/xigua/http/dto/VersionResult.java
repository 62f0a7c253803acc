/*
 * Reports an update URL and an int update level read from "update".
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class VersionResult extends BaseDTO{

	private static final long serialVersionUID = 1260130874480422344L;
	
	/**
	 * Named levels 0 to 2, on the same int scale as isNeedUpdate.
	 */
	public static final int DONT_UPDATE = 0;
	public static final int NEED_UPDATE = 1;
	public static final int FORCE_UPDATE = 2;

    public String url;


    @SerializedName("update")
    public int isNeedUpdate;

}
