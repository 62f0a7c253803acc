/*
 * Runs a SignalPoller thread while its recorder's running flag is set, then clears the flag,
 * joins, and checks that several samples carry the monitor's signal and service values.
 */
package com.evlenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The poller samples its recorder's cell monitor while the recorder runs.
 */
public class SignalPollerTest {

    @Test
    public void recordsSamplesWhileRunning() throws Exception {
        SignalRecorder recorder = new SignalRecorder();
        recorder.sampleSource = new CellMonitor();
        recorder.sampleSource.signalDbm = -85;
        recorder.sampleSource.inService = true;
        // A 5 ms interval within the 100 ms sleep allows many samples.
        recorder.sampleIntervalMs = 5;
        recorder.running = true;
        SignalPoller poller = new SignalPoller(recorder);
        poller.start();
        Thread.sleep(100);
        recorder.running = false;
        poller.join(1000);
        // Locks the list in case the poller outlives the one-second join.
        synchronized (recorder.samples) {
            assertTrue(recorder.samples.size() > 1);
            long[] sample = recorder.samples.get(0);
            assertEquals(-85, sample[2]);
            // In-service true is stored as 1.
            assertEquals(1, sample[3]);
        }
    }
}
