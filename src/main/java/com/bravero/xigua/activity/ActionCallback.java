/*
 * A single no-argument callback that a caller invokes to carry out some action.
 */
package com.bravero.xigua.activity;

public interface ActionCallback {
	public void perform();
}
