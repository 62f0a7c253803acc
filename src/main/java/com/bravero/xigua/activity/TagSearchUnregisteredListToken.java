/*
 * Gson type token that keeps the List<XGUnregisteredFriend> element type through erasure; the
 * stored activity is not read here.
 */
package com.bravero.xigua.activity;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGUnregisteredFriend;

import java.util.List;

class TagSearchUnregisteredListToken
    extends TypeToken<List<XGUnregisteredFriend>>
{

    final TagSearchActivity activity;

    TagSearchUnregisteredListToken(TagSearchActivity activity)
    {
        super();
        this.activity = activity;
    }
}
