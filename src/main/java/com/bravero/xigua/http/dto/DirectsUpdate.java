/*
 * Maps a sync result: ids to delete, changed directs, full groups with their users, and a sync
 * time. It does not override updateData, so the inherited empty hook leaves all these objects
 * unpooled.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class DirectsUpdate extends BaseDTO{

	private static final long serialVersionUID = -3270097385051608697L;

	//返回需要删除的小悄悄  ID
	@SerializedName("deleted_directs")
	public ArrayList<String> deleteIds;
	public ArrayList<XGDirect> directs;
	/**
	 * 群完整信息
	 */
	@SerializedName("direct_groups")
	public ArrayList<XGDirectGroup> groups;
	/**
	 * 群的对应的成员列表
	 */
	@SerializedName("group_users")
	public ArrayList<XGUser> groupUsers;
	/**
	 * 时间错
	 */
	@SerializedName("last_sync_time")
	public long lastSyncTime;
}
