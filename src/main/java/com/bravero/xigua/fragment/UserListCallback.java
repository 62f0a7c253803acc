/*
 * List-request delegate for ForwardSubjectFragment's user lists; it takes the users from either a
 * Users reply or a SearchResult reply.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.http.dto.Users;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class UserListCallback extends ListRequestDelegate {

    private boolean showError;

    final ForwardSubjectFragment fragment;

    public UserListCallback(ForwardSubjectFragment fragment, ListLoadStyle loadStyle, LoadCallback loadCallback, boolean showError) {
        super(loadStyle, loadCallback, true);
        this.fragment = fragment;
        this.showError = showError;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // A failed reply, or a successful reply of any other type, yields null. Otherwise the
        // users field of the matching type is returned.
        return dto.isSucceeded() == false
                ? null
                : dto instanceof Users
                ? ((Users)dto).users
                : dto instanceof SearchResult
                ? ((SearchResult)dto).users
                : null;
    }

    @Override
    public boolean isShowError() {
        // showError is set per request; SearchUserDataSource passes true only when it refreshes a
        // search.
        return showError;
    }
}
