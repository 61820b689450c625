package com.sina.ggt.httpprovider.data.me.message;

/**
 * 会话扩展信息（存于会话 extField 的 JSON）
 */
public class ConversationData {
    public boolean isAt;
    public Boolean isExist;
}
