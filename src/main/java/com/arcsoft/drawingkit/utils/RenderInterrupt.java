/*
 * The flag is volatile, so a write from one thread reaches render loops on other threads without
 * locking.
 */
package com.arcsoft.drawingkit.utils;

/**
 * Process-wide stop flag for stroke rendering: while Interrupt is set, pens draw nothing and the
 * drawings leave their render loops early (the view sets it when it tears down).
 */
public class RenderInterrupt {
    public static volatile boolean Interrupt = false;
}
