/*
 * Runs each task on a new daemon thread named with a running request count, so these threads do
 * not keep the JVM alive.
 */
package com.bravero.xigua.server;

public class DefaultAsyncRunner implements AsyncRunner {

	private long requestCount;

	@Override
	public void execute(Runnable code) {
		++requestCount;
		Thread t = new Thread(code);
		t.setDaemon(true);
		t.setName("NanoHttpd Request Processor (#" + requestCount + ")");
		t.start();
	}
}
