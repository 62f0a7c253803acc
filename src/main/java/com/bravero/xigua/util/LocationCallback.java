/*
 * Callback that is handed an XGLocation with the current location.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGLocation;

public interface LocationCallback {

    void onLocation(XGLocation currentLocation);

}
