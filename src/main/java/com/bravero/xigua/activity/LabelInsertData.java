/*
 * Empty XGData subtype that adds no fields or behavior of its own.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;

public class LabelInsertData extends XGData {

}
