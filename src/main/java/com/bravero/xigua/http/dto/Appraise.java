/*
 * Reads the integer result; needShowDialog is true only for 1, so 0 or a missing field gives
 * false.
 */
package com.bravero.xigua.http.dto;

public class Appraise extends BaseDTO {

	private static final long serialVersionUID = -789780307392579437L;

	/**
	 * 1=需要引导用户去好评，0=不需要
	 */
	public int result;
	
	public boolean needShowDialog(){
		return result==1;
	}
}
