/*
 * Abstracts how the handler for each accepted connection gets run.
 */
package com.bravero.xigua.server;

public interface AsyncRunner {

	void execute(Runnable runnable);

}
