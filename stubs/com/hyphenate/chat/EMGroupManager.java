// Stand-in for the Hyphenate (Easemob) IM SDK's EMGroupManager: the groups the logged-in user
// belongs to, as held on this device. Without an IM server no group is joined, so the local
// cache stays empty and lookups answer null, as the SDK does for a group it doesn't hold.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new HashMap<>();

    EMGroupManager() {
    }

    /** Loads the user's groups into memory; no group is joined here, so there is none to load. */
    public synchronized void loadAllGroups() {
    }

    /** The group from the local cache, null when it isn't there. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
