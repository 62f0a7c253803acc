/*
 * Handles the reply to a new-event request. When the request succeeded and the callback was built
 * with refreshDynamics true, it casts the reply to NewDynamic and passes its actionId to
 * RequestQueue.syncId.
 */
package com.bravero.xigua;

import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.NewDynamic;
import com.bravero.xigua.models.api.HttpApiBase;

final class DynamicEventCallback extends HttpApiBase.ApiSilentDelegate {
    final boolean refreshDynamics;

    DynamicEventCallback(boolean refreshDynamics) {
        this.refreshDynamics = refreshDynamics;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded() && refreshDynamics) {
            NewDynamic newDynamic = (NewDynamic) dto;
            RequestQueue.syncId(newDynamic.actionId);
        }
    }
}
