/*
 * Generic response wrapper; the payload may sit under data or result, and the status helpers
 * compare code to fixed values.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Result<T> {

    private static final int ERROR_10008 = -10008;

    public int code;
    public boolean isShow;
    public String msg;
    public T result;
    public String message;
    public T data;
    @SerializedName("timestamp")
    public long timestamp;
    public long currentTime;
    public int totalCount;
    public long total;

    public T getResultData() {
        // data wins when both are set; for example, data null and result a list returns that list,
        // and both null returns null.
        if (data != null) {
            return data;
        } else if (result != null) {
            return result;
        } else {
            return null;
        }
    }

    public boolean isSuccess() {
        // A response lacking code keeps the default 0 and also passes this check; isNewSuccess
        // tests 1 instead.
        return code == 0;
    }

    public boolean isGiftLimit() {
        return code == ERROR_10008;
    }

    public boolean isNewSuccess() {
        return code == 1;
    }

    public boolean isCommentLimit() {
        return code == -3032;
    }

    public boolean isMuted() {
        return code == -3028;
    }

    public boolean isLiveRoomMuted() {
        return code == -3;
    }

    public boolean hasClockIn() {
        return code == -10004;
    }
}
