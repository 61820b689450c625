/*
 * Pairs an integer code with a string map of extras; the map is stored as passed, and the
 * one-argument constructor leaves it null.
 */
package com.soltetec.newstar.provider.bean;

import java.util.HashMap;

/**
 * 类名称 CodeExtrasBean
 * 功能   code和extras bean
 */

public class CodeExtrasBean {

    public int code;
    public HashMap<String, String> extras;

    public CodeExtrasBean(int code) {
        this.code = code;
    }

    public CodeExtrasBean(int code, HashMap<String, String> extras) {
        this.code = code;
        this.extras = extras;
    }

}
