/*
 * Handles the reply to the remove-favorite request sent by RemoveFavoriteClickListener. On success
 * it shows a toast and, if the owning fragment is a UserProfile or a FavoriteFragment, asks it to
 * reload its content.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.FavoriteFragment;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class RemoveFavoriteCallback extends HttpApiBase.ApiBaseDelegate {
    final RemoveFavoriteClickListener listener;

    RemoveFavoriteCallback(RemoveFavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        // A null reply is treated like a failed one: only the base class handling runs.
        if (dto != null && dto.isSucceeded()) {
            CommonUtils.showToastResId(R.string.mark_deleted);
            if(listener.owner.fragment instanceof UserProfile){
                ((UserProfile)listener.owner.fragment).refreshMarkAdapter();
            }
            if (listener.owner.fragment instanceof FavoriteFragment) {
                ((FavoriteFragment) listener.owner.fragment).refreshCurrentContent();
            }
        }
    }
}
