package com.arcsoft.camera.focusmgr;

public interface FocusController$FocusStateCallback {
    /**
     * Called after the state field already holds newFocueState, and never for a same-state change.
     */
    void onChangingFocusState(int oldState, int newFocueState);
}
