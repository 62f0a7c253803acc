/*
 * Request delegate shared by the refresh and load-more requests for directs in a session. It pulls
 * the list of directs out of a response DTO, and its subclasses only add which fragment owns the
 * request.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DirectsInSession;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DirectsInSessionCallback extends ListRequestDelegate {
    final DirectDetail detail;

    public DirectsInSessionCallback(DirectDetail detail, ListLoadStyle style, LoadCallback callback, boolean isReverse) {
        super(style, callback, isReverse);
        this.detail = detail;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        ArrayList array;
        // There are three outcomes. A successful response with directs yields them, a successful
        // one without directs yields an empty list, and a failed one yields null, so an empty page
        // stays distinct from a failure.
        if (dto.isSucceeded()) {
            DirectsInSession session = (DirectsInSession)dto;
            if (session.directs != null) {
                array = session.directs;
            } else {
                array = new ArrayList();
            }
        } else {
            array = null;
        }

        return array;
    }

}
