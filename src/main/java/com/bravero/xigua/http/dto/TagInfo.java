/*
 * Describes a tag with its users. The user and image counts arrive as strings and are parsed on
 * demand. Each getter falls back to 0 instead of throwing.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class TagInfo extends BaseDTO {


    private static final long serialVersionUID = 619404727636827753L;

    public XGTag tag_info;

    /**
     * Kept as a string. Use getTagUserCount for a number.
     */
    public String tag_user_num;

    public String tag_image_num;

    /**
     * Unlike the other counts, this one has no parsing getter.
     */
    public String paster_available_count;

    public ArrayList<XGUser> tag_users;

    /**
     * Returns 0 when tag_image_num is null or not an integer. For example, "12" gives 12, while
     * "abc" makes parseInt throw, prints the stack trace and gives 0.
     */
    public int getTagImageCount() {

        int tagImageCount = 0;
        if (tag_image_num != null) {
            try {
                tagImageCount = Integer.parseInt(tag_image_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tagImageCount;
    }

    /**
     * Same rule as getTagImageCount: null or unparsable tag_user_num yields 0.
     */
    public int getTagUserCount() {
        int tagUserCount = 0;
        if (tag_user_num != null) {
            try {
                tagUserCount = Integer.parseInt(tag_user_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tagUserCount;
    }

}
