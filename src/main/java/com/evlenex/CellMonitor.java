/*
 * Holds one snapshot of cell state in package-private fields that a listener writes and readers
 * read directly, with no locking. The zero, false, null and -1 values are what the fields hold
 * before any update.
 */
package com.evlenex;

import android.telephony.CellLocation;

/**
 * Last known cell state, filled in by CellStateListener: location and when it came, whether the
 * phone is in service, the operator's country and network codes, and the signal in dBm (-1 when
 * unknown).
 */
final class CellMonitor {
    CellLocation cellLocation = null;
    long cellLocationTime = 0;
    boolean inService = false;
    boolean isCdma = false;
    /** The network operator code, MCC followed by MNC (e.g. "46000"). */
    String sessionInfo = null;
    int mobileCountryCode = 0;
    int mobileNetworkCode = 0;
    int signalDbm = -1;

    /**
     * Splits an operator code into its 3-digit country code and the network code after it.
     */
    static String[] splitOperatorCode(String operator) {
        // operator must have at least three characters or substring throws; "310260" gives {"310",
        // "260"}.
        return new String[] { operator.substring(0, 3), operator.substring(3) };
    }
}
