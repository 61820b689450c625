package com.nortevio.notification.navigation;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a navigation leads: one activity with its extras and intent flags, or a list of activities
 * started together (the last one on top). An empty activity name leads nowhere.
 */
public class NavigationResult {
    private final String activityName;
    private final Bundle extras;
    private final int flags;
    private final List<String> activityNames;
    private final List<Bundle> extrasList;
    private final List<Integer> flagsList;

    public NavigationResult(String activityName, Bundle extras) {
        this(activityName, extras, 0);
    }

    public NavigationResult(String activityName, Bundle extras, int flags) {
        this.activityName = activityName;
        this.extras = extras;
        this.flags = flags;
        this.activityNames = null;
        this.extrasList = null;
        this.flagsList = null;
    }

    public NavigationResult(Class<?> activityClass, Bundle extras) {
        this(activityClass.getName(), extras, 0);
    }

    public NavigationResult(Class<?> activityClass, Bundle extras, int flags) {
        this(activityClass.getName(), extras, flags);
    }

    /**
     * Several activities, each with the extras and flags at the same index.
     */
    public NavigationResult(List<String> activityNames, List<Bundle> extrasList, List<Integer> flagsList) {
        this.activityName = null;
        this.extras = null;
        this.flags = 0;
        this.activityNames = activityNames == null ? new ArrayList<String>() : activityNames;
        this.extrasList = extrasList == null ? new ArrayList<Bundle>() : extrasList;
        this.flagsList = flagsList == null ? new ArrayList<Integer>() : flagsList;
    }

    public String getActivityName() {
        return activityName;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public List<String> getActivityNames() {
        return activityNames;
    }

    public List<Bundle> getExtrasList() {
        return extrasList;
    }

    public List<Integer> getFlagsList() {
        return flagsList;
    }
}
