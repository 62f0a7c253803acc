/*
 * Background thread that, while the recorder's running flag is true, records one sample from its
 * sample source stamped with the current time, then sleeps for the recorder's interval.
 */
package com.evlenex;

public final class SignalPoller extends Thread {
	private SignalRecorder recorder;

	SignalPoller(SignalRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		try {
			// The flag is checked once per cycle, so stopping can take up to one interval.
			while (recorder.running) {
				SignalRecorder.recordSample(recorder, recorder.sampleSource, 1, System.currentTimeMillis());

				try {
					// An interrupt during sleep is swallowed and does not end the loop; only
					// clearing running stops it.
					Thread.sleep(recorder.sampleIntervalMs);
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}
	}
}
