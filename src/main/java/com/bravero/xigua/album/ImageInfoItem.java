/*
 * Plain field holder with no behaviour; the album code fills and reads its public fields directly.
 */
package com.bravero.xigua.album;

/**
 * One photo or video of the media store, or one folder of them (then fileSize holds the count and
 * fileName the folder's name). ModifiedDate is in milliseconds.
 */
public class ImageInfoItem {
    public String filePath;
    public String thumbnailsPath;
    public String fileName;
    public String folderPath;
    public int fileSize;
    /**
     * FileSortHelper orders entries on this field, newest first.
     */
    public long ModifiedDate;
    public int dbId;
    public int orientation;
    public int width;
    public int height;
    public long duration;
    public boolean iSelected;
}
