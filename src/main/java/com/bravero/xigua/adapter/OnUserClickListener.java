/*
 * Callback through which UserSelectAdapter reports the XGUser of a tapped row or avatar.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGUser;

public interface OnUserClickListener {

    void onItemClick(XGUser user);
}
