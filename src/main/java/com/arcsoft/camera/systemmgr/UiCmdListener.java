/*
 * One method handles every command, chosen by cmd, and returns an int.
 */
package com.arcsoft.camera.systemmgr;

/**
 * Receives the commands the camera's bars and pages send when a button is used; param is the
 * sending view or a value.
 */
public interface UiCmdListener {
    int onUiCmd(int cmd, Object param);
}
