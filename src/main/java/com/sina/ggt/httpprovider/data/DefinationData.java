/*
 * Bundles a list of playback entries with the base information of one video and carries both
 * through a Parcel. writeToParcel writes the typed list first and the VideoBase second, and the
 * Parcel constructor reads them back in that order, each nested type supplying its own CREATOR or
 * class loader. The nested VideoBase is a flat holder of string metadata plus a thumbnail list
 * that parcels itself the same way, with its field order mirrored between writeToParcel and its
 * Parcel constructor. Setters and getters only store and return references, so callers share the
 * lists they pass in.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DefinationData implements Parcelable {
    private List<Defination> playInfoList;

    private VideoBase videoBase;

    public void setPlayInfoList(List<Defination> playInfoList) {
        this.playInfoList = playInfoList;
    }

    public List<Defination> getPlayInfoList() {
        return playInfoList;
    }

    public void setVideoBase(VideoBase videoBase) {
        this.videoBase = videoBase;
    }

    public VideoBase getVideoBase() {
        return videoBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element's own fields without class
        // names, so the reader must know the element type; a null list is written as a marker and
        // read back as null.
        dest.writeTypedList(this.playInfoList);
        // writeParcelable records the class name before the content, which is why the reader needs
        // a class loader; a null videoBase is written as null.
        dest.writeParcelable(this.videoBase, flags);
    }

    public DefinationData() {
    }

    protected DefinationData(Parcel in) {
        // Uses Defination.CREATOR to rebuild each element, matching the nameless element format of
        // writeTypedList.
        this.playInfoList = in.createTypedArrayList(Defination.CREATOR);
        this.videoBase = in.readParcelable(VideoBase.class.getClassLoader());
    }

    public static final Creator<DefinationData> CREATOR = new Creator<DefinationData>() {
        @Override
        public DefinationData createFromParcel(Parcel source) {
            return new DefinationData(source);
        }

        @Override
        public DefinationData[] newArray(int size) {
            return new DefinationData[size];
        }
    };

    /**
     * Plain video metadata; duration is kept as text rather than a number, so any arithmetic on it
     * needs parsing first.
     */
    public static class VideoBase implements Parcelable {
        private String outputType;
        private String coverURL;
        private String duration;
        private String status;
        private String title;
        private String videoId;
        private String mediaType;
        private String transcodeMode;
        private List<String> thumbnailList;

        public void setOutputType(String outputType) {
            this.outputType = outputType;
        }

        public String getOutputType() {
            return outputType;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDuration() {
            return duration;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setTranscodeMode(String transcodeMode) {
            this.transcodeMode = transcodeMode;
        }

        public String getTranscodeMode() {
            return transcodeMode;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.outputType);
            dest.writeString(this.coverURL);
            dest.writeString(this.duration);
            dest.writeString(this.status);
            dest.writeString(this.title);
            dest.writeString(this.videoId);
            dest.writeString(this.mediaType);
            dest.writeString(this.transcodeMode);
            // Must stay after the eight strings so the Parcel constructor's createStringArrayList
            // reads it at the matching position.
            dest.writeStringList(this.thumbnailList);
        }

        public VideoBase() {
        }

        /**
         * Reads the eight strings in the exact order writeToParcel emits them.
         */
        protected VideoBase(Parcel in) {
            this.outputType = in.readString();
            this.coverURL = in.readString();
            this.duration = in.readString();
            this.status = in.readString();
            this.title = in.readString();
            this.videoId = in.readString();
            this.mediaType = in.readString();
            this.transcodeMode = in.readString();
            this.thumbnailList = in.createStringArrayList();
        }

        public static final Creator<VideoBase> CREATOR = new Creator<VideoBase>() {
            @Override
            public VideoBase createFromParcel(Parcel source) {
                return new VideoBase(source);
            }

            @Override
            public VideoBase[] newArray(int size) {
                return new VideoBase[size];
            }
        };
    }
}
