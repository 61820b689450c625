package com.soltetec.newstar.module.newlive.comments;

/**
 * Keeps the draft of the live-room comment bar in memory, so that the bar can get it back after an
 * orientation change. One draft for the whole process; clearInput drops it after a send.
 */
public class CommentInputCache {

    private static final CommentInputCache INSTANCE = new CommentInputCache();

    private String input = "";

    public static CommentInputCache getInstance() {
        return INSTANCE;
    }

    public void saveInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public void clearInput() {
        input = "";
    }
}
