/*
 * Wraps a list of Item entries, each with a title, content, source and a publish time as a long.
 */
package com.sina.ggt.httpprovider.data.godeye;

import java.util.List;

/**
 * 某风险类别下的风险条目
 */
public class GodEyeCategoryListResult {
    public List<Item> result;

    public static class Item {
        public String title;
        public String content;
        public String source;
        public long publishTime;
    }
}
