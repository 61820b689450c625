/*
 * CorebizIncrto holds a list of entries, each with a class name, an income string and an int
 * color.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 主营构成
 */
public class CorebizIncrto {
    public List<Data> data;

    public static class Data {
        public String classname;
        public String tcorebizincome;
        public int color;
    }
}
