/*
 * A callback that receives the user who was just removed.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGUser;

public interface UserRemovedCallback
{
    void onUserRemoved(XGUser user);
}
