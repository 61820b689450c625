package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The time axis of an intraday chart: one slot per trading minute of the market's sessions, so
 * that the lunch break takes no room. Slot 0 is the first minute of the first session.
 */
public class TimerAxis {
    private final int[][] sessions;
    private final boolean includeSessionEnd;
    private final int count;

    private TimerAxis(int[][] sessions, boolean includeSessionEnd) {
        this.sessions = sessions;
        this.includeSessionEnd = includeSessionEnd;
        int total = 0;
        for (int[] session : sessions) {
            total += session[1] - session[0];
        }
        // The closing minute of the day gets a slot of its own when asked for.
        this.count = includeSessionEnd ? total + 1 : total;
    }

    /**
     * @param includeSessionEnd whether the closing minute (e.g. 15:00) gets its own slot
     */
    public static TimerAxis buildFromBondCategory(BondCategory category, boolean includeSessionEnd) {
        BondCategory bondCategory = category == null ? BondCategory.HS : category;
        return new TimerAxis(bondCategory.getSessions(), includeSessionEnd);
    }

    /** Number of slots on the axis. */
    public int getCount() {
        return count;
    }

    /**
     * Slot of a minute of the day, or -1 outside the sessions. The end of a session falls into
     * its last slot, except the end of the day when it has a slot of its own.
     */
    public int indexOf(int minuteOfDay) {
        int offset = 0;
        for (int i = 0; i < sessions.length; i++) {
            int start = sessions[i][0];
            int end = sessions[i][1];
            if (minuteOfDay >= start && minuteOfDay < end) {
                return offset + minuteOfDay - start;
            }
            if (minuteOfDay == end) {
                boolean last = i == sessions.length - 1;
                return last && includeSessionEnd ? offset + end - start : offset + end - start - 1;
            }
            offset += end - start;
        }
        return -1;
    }

    public int indexOf(DateTime time) {
        return time == null ? -1 : indexOf(time.getMinuteOfDay());
    }

    /** Minute of the day at a slot. */
    public int minuteAt(int index) {
        int offset = 0;
        for (int[] session : sessions) {
            int length = session[1] - session[0];
            if (index < offset + length) {
                return session[0] + index - offset;
            }
            offset += length;
        }
        return sessions[sessions.length - 1][1];
    }

    /** Labels for the axis: the start of each session and the end of the day, as "HH:mm". */
    public List<String> getLabels() {
        List<String> labels = new ArrayList<>();
        for (int[] session : sessions) {
            labels.add(format(session[0]));
        }
        labels.add(format(sessions[sessions.length - 1][1]));
        return labels;
    }

    public static String format(int minuteOfDay) {
        return String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
    }
}
