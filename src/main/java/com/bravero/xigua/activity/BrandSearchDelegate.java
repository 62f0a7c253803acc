/*
 * Stores the brand list from a successful brand-search reply in the activity's allBrands field. A
 * null or failed reply leaves allBrands unchanged, and the reply is used for nothing else.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BrandList;
import com.bravero.xigua.models.api.HttpApiBase;

class BrandSearchDelegate extends HttpApiBase.ApiBaseDelegate {

    final BrandSearchActivity activity;

    BrandSearchDelegate(BrandSearchActivity brandsearchactivity) {
        super();
        activity = brandsearchactivity;
    }

    @Override
    public void onRequestComplete(BaseDTO basedto) {
        if (basedto != null && basedto.isSucceeded())
        {
            activity.allBrands = ((BrandList)basedto).brands;
        }
    }
}
