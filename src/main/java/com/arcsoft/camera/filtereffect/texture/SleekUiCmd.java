/*
 * ICmdNotify carries a command id with an optional object. CmdResult is a mutable int box, so a
 * listener can write its answer back into the object it was given.
 */
package com.arcsoft.camera.filtereffect.texture;

/**
 * The filter environment's command notices: the render thread tells its listener each command
 * it ran, and a CmdResult lets the listener answer (a nonzero result on a refresh without a new
 * frame skips that refresh).
 */
public class SleekUiCmd {

    public interface ICmdNotify {
        void OnSleekUiCmdNotify(int cmd, Object obj);
    }

    public static class CmdResult {
        public int result;

        public CmdResult(int result) {
            this.result = result;
        }
    }
}
