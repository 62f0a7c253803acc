/*
 * Marker list item that MixedListAdapter renders as an empty-state row.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

public class EmptyStateItem extends XGData {
}
