/*
 * Enum that tags where a publish began; all three values resolve the media Uri the same way.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * Where a publish started: the app's own camera flow, another app's share, or a link that opened
 * the app.
 */
public enum PublishSource {
    fromInner, fromOutShare, fromOutLink;

    /**
     * The picture or video to publish. Every source hands it over the same way (the intent's data,
     * or the chosen cover of a video), so this asks the publish screen.
     */
    public Uri resolveUri(PublishActivity activity, Intent intent) {
        // The work is handed to the publish screen, so the source value never changes the result.
        return activity.resolveImageUri(intent);
    }
}
