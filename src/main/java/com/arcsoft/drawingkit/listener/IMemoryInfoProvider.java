package com.arcsoft.drawingkit.listener;

/**
 * Tells the drawings how much memory they may still use for their bitmaps.
 */
public interface IMemoryInfoProvider {
    /** Available memory in bytes. */
    long getAvailMem();
}
