package com.arcsoft.drawingkit.listener;

/**
 * What a single layer asks of the drawing that holds all layers.
 */
public interface IMultiLayerInfoProvider {
    /** Number of layers. */
    int getCount();
}
