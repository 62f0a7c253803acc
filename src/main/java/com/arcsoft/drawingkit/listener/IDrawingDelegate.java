/*
 * Adds pen, progress and out-of-memory calls to the memory queries of IMemoryInfoProvider.
 */
package com.arcsoft.drawingkit.listener;

/**
 * The host of a DrawingSurfaceView: the pen the user chose, the playback time the strokes are
 * stamped with, and memory.
 */
public interface IDrawingDelegate extends IMemoryInfoProvider {
    /** Pen type: 0 ink, 1 pencil, 2 brush, 3 marker, 4 eraser. */
    int getPenType();

    /**
     * Opacity comes separately from getPenOpacity.
     */
    int getPenColor();

    /** 0..255. */
    int getPenOpacity();

    float getPenWidth();

    /** Current playback time in ms; new points carry it as their time stamp. */
    int getProgress();

    /** Called when there is no memory left for another layer. */
    void notEnoughMemory();
}
