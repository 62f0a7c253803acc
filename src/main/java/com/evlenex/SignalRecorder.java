/*
 * Appends four-value samples to a shared list under the list's own lock. running is volatile, so a
 * change made on one thread is seen by the polling thread.
 */
package com.evlenex;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects signal samples from a CellMonitor while running; SignalPoller takes one every
 * sampleIntervalMs.
 */
final class SignalRecorder {
    volatile boolean running = false;
    CellMonitor sampleSource = null;
    long sampleIntervalMs = 1000;
    final List<long[]> samples = new ArrayList<long[]>();

    /**
     * Stores {time, kind, signal dBm, in service 1/0} from the source's current state.
     */
    static void recordSample(SignalRecorder recorder, CellMonitor source, int kind, long time) {
        synchronized (recorder.samples) {
            // Anything that reads samples must lock the same list. For example, time 5000, kind 2,
            // -85 dBm and in service give {5000, 2, -85, 1}.
            recorder.samples.add(new long[] { time, kind, source.signalDbm, source.inService ? 1 : 0 });
        }
    }
}
