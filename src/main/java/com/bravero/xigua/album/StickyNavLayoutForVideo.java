/*
 * Adds nothing to StickyNavLayout; the measuring and the clamped scrolling are all inherited.
 */
package com.bravero.xigua.album;

import android.content.Context;

/**
 * The video album's StickyNavLayout: the video preview on top, the grid and folder list under it.
 */
class StickyNavLayoutForVideo extends StickyNavLayout {

    StickyNavLayoutForVideo(Context context) {
        super(context);
    }
}
