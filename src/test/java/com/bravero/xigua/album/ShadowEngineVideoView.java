package com.bravero.xigua.album;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;

import standin.engine.ShadowEngineSurfaceView;

/**
 * robolectric.properties shadows every SurfaceView with standin.engine.ShadowEngineSurfaceView, and
 * SurfaceView.getHolder then casts a VideoView's shadow to it: Robolectric's own ShadowVideoView is
 * no such shadow, so no VideoView could be made. This shadow of VideoView is one.
 */
@Implements(VideoView.class)
public class ShadowEngineVideoView extends ShadowEngineSurfaceView {
}
