/*
 * Plain holder tying a numeric id and image id to a thumbnail path.
 */
package com.bravero.xigua.album;

public class ThumbnailsModel {
    
    public int id;
    public long imageId;
    public String thumbnailPath;
}
