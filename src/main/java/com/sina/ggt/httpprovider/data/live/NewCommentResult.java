/*
 * Code and msg sit at the top level beside data, which is the list of NewLiveComment.
 */
package com.sina.ggt.httpprovider.data.live;

import com.sina.ggt.httpprovider.data.NewLiveComment;
import java.util.List;

/**
 * 直播间精选消息（未包在 Result 中）
 */
public class NewCommentResult {
    public int code;
    public String msg;
    public List<NewLiveComment> data;
}
