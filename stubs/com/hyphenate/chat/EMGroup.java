// Stand-in for the Hyphenate (Easemob) IM SDK's EMGroup: a chat group the user belongs to.
package com.hyphenate.chat;

public class EMGroup {

    private final String groupId;
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
