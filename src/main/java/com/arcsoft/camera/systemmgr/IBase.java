/*
 * A single callback whose int return goes back to the notifier.
 */
package com.arcsoft.camera.systemmgr;

/**
 * Receiver of the camera's system and mode notifications: what selects the event, params carries
 * its payload.
 */
public interface IBase {
    int onNotify(int what, Object params);
}
