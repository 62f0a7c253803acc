/*
 * Marker item placed between the recent users and the followings in the people list.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;

public class TagSearchDividerItem extends XGData {

}
