/*
 * Result contract for location lookups: either one found place or a failure.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.models.XGLocation;

public interface LocationCallback2 {
    void onLocationFound(XGLocation location);
    void onLocationFailed();
}
