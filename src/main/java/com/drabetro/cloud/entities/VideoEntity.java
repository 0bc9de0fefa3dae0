/*
 * A Parcelable pair of path and duration. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and CREATOR is what the platform uses to rebuild single items and
 * arrays.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked or recorded video: its local path and its length in milliseconds. Parcelable, as the
 * picked list travels between activities.
 */
public class VideoEntity implements Parcelable {
    private String path;
    private long duration;

    public VideoEntity() {
    }

    /**
     * Reads path first and then duration, matching writeToParcel; a new field must go in the same
     * place in both methods, or every later value is read from the wrong bytes.
     */
    protected VideoEntity(Parcel in) {
        path = in.readString();
        duration = in.readLong();
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
    }
}
