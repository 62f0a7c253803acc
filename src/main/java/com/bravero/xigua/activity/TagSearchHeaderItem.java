/*
 * Marker item that opens the recent-users section of the people list.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;

public class TagSearchHeaderItem extends XGData {

}
