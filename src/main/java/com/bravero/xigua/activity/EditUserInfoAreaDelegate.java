/*
 * After a successful area request, copies the list from AreaApis.getAreas into the activity's
 * areas field. A failed response leaves the earlier value in place.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.AreaApis;
import com.bravero.xigua.models.api.HttpApiBase;

class EditUserInfoAreaDelegate extends HttpApiBase.ApiBaseDelegate {
    final EditUserInfoActivity activity;

    EditUserInfoAreaDelegate(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO.isSucceeded()) {
            activity.areas = AreaApis.getAreas();
        }
    }
}
