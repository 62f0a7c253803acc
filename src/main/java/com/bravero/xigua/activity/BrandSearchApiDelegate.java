/*
 * Receives the brand search response for BrandSearchActivity. On success it casts the DTO to
 * BrandList and passes its brands to buildBrandRows. When the request finishes it dismisses the
 * loading indicator.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BrandList;
import com.bravero.xigua.models.api.HttpApiBase;

/**
 * Brand搜索返回的代理
 */
class BrandSearchApiDelegate extends HttpApiBase.ApiBaseDelegate {
    final BrandSearchActivity activity;

    BrandSearchApiDelegate(BrandSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO != null && baseDTO.isSucceeded()) {
            BrandList list = (BrandList) baseDTO;
            activity.buildBrandRows(list.brands);
        }
    }
}
