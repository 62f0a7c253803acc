/*
 * A Gson TypeToken that captures List<XGTag>, so JSON can be parsed into a typed list of tags.
 */
package com.bravero.xigua.activity;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGTag;

import java.util.List;

class BrandTagListToken extends TypeToken<List<XGTag>>
{
    final BrandSearchActivity activity;

    BrandTagListToken(BrandSearchActivity activity) { this.activity = activity; }
}
