/*
 * Gson TypeToken subclass that keeps the full generic type List<XGTag> at run time, so JSON can be
 * read into a typed tag list.
 */
package com.bravero.xigua.activity;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGTag;

import java.util.List;

class TagListTypeToken extends TypeToken<List<XGTag>> {

    final LabelInsertActivity activity;

    TagListTypeToken(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

}
