package com.nortevio.stock.chart.model;

/**
 * Market groups with their trading sessions, in minutes after midnight, local exchange time.
 */
public enum BondCategory {
    /** Shanghai and Shenzhen: 9:30-11:30, 13:00-15:00. */
    HS(new int[][]{{9 * 60 + 30, 11 * 60 + 30}, {13 * 60, 15 * 60}}),
    /** Hong Kong: 9:30-12:00, 13:00-16:00. */
    HK(new int[][]{{9 * 60 + 30, 12 * 60}, {13 * 60, 16 * 60}}),
    /** US: 9:30-16:00 New York time. */
    US(new int[][]{{9 * 60 + 30, 16 * 60}});

    private final int[][] sessions;

    BondCategory(int[][] sessions) {
        this.sessions = sessions;
    }

    /** Each session as {start, end} minutes. */
    public int[][] getSessions() {
        int[][] copy = new int[sessions.length][];
        for (int i = 0; i < sessions.length; i++) {
            copy[i] = sessions[i].clone();
        }
        return copy;
    }
}
