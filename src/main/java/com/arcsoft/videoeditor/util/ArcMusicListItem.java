/*
 * Holds a music list entry's index, which defaults to 0, and its type, which defaults to 2.
 */
package com.arcsoft.videoeditor.util;

public class ArcMusicListItem {
    public int index = 0;
    public int type = 2;
}
