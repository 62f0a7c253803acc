package com.bravero.xigua.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XGVideo extends XGData implements Parcelable {

    private static final long serialVersionUID = 292511686824098847L;
    public String size;
    @SerializedName("video_id")
    public String id;
    @SerializedName("video_url")
    public String videoUrl;

    public XGVideo() {

    }

    public XGVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The imageUrl and imageId arguments set videoUrl and id.
     */
    public XGVideo(String imageUrl, String imageId) {
        this();
        this.id = imageId;
        this.videoUrl = imageUrl;
    }

    public XGVideo(String url, String image_id, String size) {
        this();
        this.id = image_id;
        this.videoUrl = url;
        this.size = size;
    }

    /**
     * Reads must follow the write order in writeToParcel: id, videoUrl, size. Reordering either
     * side swaps the values.
     */
    public XGVideo(Parcel in) {
        this();
        id = in.readString();
        videoUrl = in.readString();
        size = in.readString();
    }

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
     * Despite its name, this sets the video id.
     */
    public void setImage_id(String image_id) {
        this.id = image_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoUrl);
        dest.writeString(size);
    }
}
