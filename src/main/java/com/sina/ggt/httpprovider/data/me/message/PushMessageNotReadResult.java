/*
 * Reuses Result with a list payload. The nested PushMessageBean adds nothing, so unread items have
 * exactly the fields of PushMessageResult.PushMessageBean.
 */
package com.sina.ggt.httpprovider.data.me.message;

import com.sina.ggt.httpprovider.data.Result;
import java.util.List;

/**
 * 未读推送消息
 */
public class PushMessageNotReadResult extends Result<List<PushMessageNotReadResult.PushMessageBean>> {

    public static class PushMessageBean extends PushMessageResult.PushMessageBean {
    }
}
