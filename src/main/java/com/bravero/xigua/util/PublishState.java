/*
 * Row states; NONE only marks the managers' shared state as unset and has no look.
 */
package com.bravero.xigua.util;

public enum PublishState {
    NONE, DEFAULT, SUCCESS, UPLOADING, FAILURE
}
