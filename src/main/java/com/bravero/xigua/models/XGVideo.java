/*
 * Describes a video by id, URL and size string, and is Parcelable so it can be passed between
 * Android components. writeToParcel writes id, videoUrl, size in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.bravero.xigua.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XGVideo extends XGData implements Parcelable {

    private static final long serialVersionUID = 292511686824098847L;
    public String size;
    /**
     * Maps the JSON key video_id.
     */
    @SerializedName("video_id")
    public String id;
    @SerializedName("video_url")
    public String videoUrl;

    public XGVideo() {

    }

    /**
     * Leaves id and size null.
     */
    public XGVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The videoUrl and videoId arguments set videoUrl and id.
     */
    public XGVideo(String videoUrl, String videoId) {
        this();
        this.id = videoId;
        this.videoUrl = videoUrl;
    }

    public XGVideo(String url, String videoId, String size) {
        this();
        this.id = videoId;
        this.videoUrl = url;
        this.size = size;
    }

    /**
     * The read order must match writeToParcel, or the fields come back swapped.
     */
    public XGVideo(Parcel in) {
        this();
        id = in.readString();
        videoUrl = in.readString();
        size = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<XGVideo> CREATOR = new Creator<XGVideo>() {
        @Override
        public XGVideo createFromParcel(Parcel in) {
            return new XGVideo(in);
        }

        @Override
        public XGVideo[] newArray(int size) {
            return new XGVideo[size];
        }
    };

    /**
     * Sets the video id.
     */
    public void setVideoId(String videoId) {
        this.id = videoId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoUrl);
        dest.writeString(size);
    }
}
