/*
 * Adds nothing to MediaItem; gives cloud filter entries their own type.
 */
package com.arcsoft.videoeditor.util;

import app.cloud.MediaItem;

public class ArcCloudFilterInfo extends MediaItem {
}
