/*
 * Describes an activity tag received as JSON, with its texts, share strings, images, the user's
 * works and a status. Gson turns the status strings "1" to "4" into ActivityStatus constants, and
 * isInGame lets callers ask whether that status is INGAME.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class XGActivityTag extends XGData {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant's SerializedName is the value Gson reads and writes, so the JSON value "2"
	 * becomes INGAME.
	 */
	public enum ActivityStatus {
		@SerializedName("1")
		WARMUP(1),
		@SerializedName("2")
		INGAME(2),
		@SerializedName("3")
		PUBLICITY(3),
		@SerializedName("4")
		FINISH(4);

		private int value;

		private ActivityStatus(int value) {
			this.value = value;
		}


		/**
		 * Picks a display label from the stored number. Each of the four constants hits a case, so
		 * none of them reaches the null default.
		 */
		@Override
		public String toString() {
			String desc;

			switch (value) {
				case 1:
					desc = "预热中";
					break;
				case 2:
					desc = "比赛中";
					break;
				case 3:
					desc = "公示中";
					break;
				case 4:
					desc = "已结束";
					break;
				default:
					desc = null;
			}

			return desc;
		}
	}

	@SerializedName("top_text")
	public String topText;

	@SerializedName("count_text")
	public String countText;

	@SerializedName("activity_status")
	public ActivityStatus activityStatus;

	@SerializedName("share_title")
	public String shareTitle;

	@SerializedName("share_weixin_content")
	public String shareWeixinContent;

	@SerializedName("share_content")
	public String shareContent;

	@SerializedName("all_text")
	public String allText;

	public String desc;

	@SerializedName("image")
	public XGImage image;

	@SerializedName("list_image")
	public XGImage listImage;

	@SerializedName("my_works")
	public ArrayList<XGSubject> myWorks;

	@SerializedName("sort_desc")
	public String sortDesc;

	@SerializedName("expire_text")
	public String expireText;

	@SerializedName("web_url")
	public String webUrl;

	/**
	 * Returns false when the status is missing from the JSON, since the field is then null.
	 */
	public boolean isInGame() {
		return activityStatus != null && activityStatus == ActivityStatus.INGAME;
	}

}
