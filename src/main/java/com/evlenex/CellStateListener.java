/*
 * Receives telephony callbacks and writes the latest readings into shared fields of a CellMonitor:
 * the cell location with its time, whether the phone is in service, the country and network codes,
 * and the signal strength in dBm. The country and network codes are parsed from the monitor's
 * sessionInfo when service resumes, and the signal is read as CDMA or GSM according to the
 * monitor's isCdma flag. Each handler swallows any exception, so fields set before a failure keep
 * their new values and later ones keep their old values.
 */
package com.evlenex;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

// cell phone event listener
final class CellStateListener extends PhoneStateListener {
    private CellMonitor monitor = null;

    private CellStateListener(CellMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * The byte argument is ignored; it only gives package code a way to reach the private
     * constructor.
     */
    CellStateListener(CellMonitor monitor, byte unused) {
        this(monitor);
    }

    @Override
    public final void onCellLocationChanged(CellLocation location) {
        try {
            // Records when the location last changed, in wall-clock milliseconds.
            monitor.cellLocationTime = System.currentTimeMillis();
            monitor.cellLocation = location;

            super.onCellLocationChanged(location);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        try {
            int state = serviceState.getState();

            if (state == ServiceState.STATE_IN_SERVICE) {
                monitor.inService = true;

                // parts[0] and parts[1] become the country and network codes. A short array or a
                // non-numeric part throws, which leaves inService true with the previous codes.
                String[] parts = CellMonitor.splitOperatorCode(monitor.sessionInfo);
                monitor.mobileCountryCode = Integer.parseInt(parts[0]);
                monitor.mobileNetworkCode = Integer.parseInt(parts[1]);

            } else {
                monitor.inService = false;
            }

            super.onServiceStateChanged(serviceState);

        } catch (Exception ex) {
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        try {
            if (monitor.isCdma) {
                // CDMA strength is reported in dBm already and is stored as is.
                monitor.signalDbm = signalStrength.getCdmaDbm();
            } else {
                monitor.signalDbm = signalStrength.getGsmSignalStrength();
                // Example: an ASU of 20 becomes -113 + 2 * 20 = -73 dBm.
                if (monitor.signalDbm == 99) {
                    // 99 means the GSM signal strength is unknown
                    monitor.signalDbm = -1;
                } else {
                    // convert ASU to dBm
                    monitor.signalDbm = -113 + 2 * monitor.signalDbm;
                }
            }

            super.onSignalStrengthsChanged(signalStrength);

        } catch (Exception ex) {
        }
    }
}
