/*
 * Marker item shown as MixedListAdapter's pinned section header row.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

public class PinnedSectionItem extends XGData {
}
