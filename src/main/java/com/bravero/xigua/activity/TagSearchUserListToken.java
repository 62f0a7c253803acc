/*
 * Gson type token that keeps the List<XGUser> element type through erasure; the stored activity is
 * not read here.
 */
package com.bravero.xigua.activity;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGUser;

import java.util.List;

class TagSearchUserListToken
    extends TypeToken<List<XGUser>>
{

    final TagSearchActivity activity;

    TagSearchUserListToken(TagSearchActivity activity)
    {
        super();
        this.activity = activity;
    }
}
