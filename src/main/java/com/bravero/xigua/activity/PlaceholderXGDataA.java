package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;

/**
 * An XGData subtype with no members of its own.
 */
public class PlaceholderXGDataA extends XGData {
}
