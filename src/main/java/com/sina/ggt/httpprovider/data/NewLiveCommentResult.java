/*
 * Binds Result's type parameter to Data, so the payload is a single list of room comments.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 直播间消息列表
 */
public class NewLiveCommentResult extends Result<NewLiveCommentResult.Data> {

    public static class Data {
        public List<NewLiveComment> list;
    }
}
