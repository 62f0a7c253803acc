/*
 * Wraps the friend news list read from "friend_news_list" and calls updatePoolData on each entry
 * after parsing.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGFriendNews;

import java.util.ArrayList;

public class News extends BaseDTO {

	private static final long serialVersionUID = -8026649254838774938L;
	
	@SerializedName("friend_news_list")
	public ArrayList<XGFriendNews> news;

	@Override
	public void updateData() {
		
		if(this.news != null){
			// The loop variable shadows the field, so the list is reached through this.news.
			for(XGFriendNews news : this.news){
				news.updatePoolData();
			}
		}
	}
	
	

}
