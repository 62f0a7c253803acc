/*
 * Section-header item whose text MixedListAdapter shows through toString, and getUnquotedText
 * drops the text's first and last characters.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

public class SectionItem extends XGData {
    private String text;

    public String getUnquotedText() {
        return text.substring(1, text.length() - 1);
    }

    public String toString() {
        return text;
    }
}
