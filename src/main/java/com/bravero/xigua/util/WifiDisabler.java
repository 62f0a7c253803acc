/*
 * Turns Wi-Fi off; getWifiMacAddress posts it 6000 ms after enabling Wi-Fi.
 */
package com.bravero.xigua.util;

import com.bravero.xigua.XGApplication;

final class WifiDisabler implements Runnable {
    @Override
    public void run() {
        NetworkUtil.setWifiEnabled( XGApplication.getInstance(), false);
    }
}
