package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 搜索结果的高亮片段，匹配处以 <highlight> 标签包围
 */
public class HightLightFields {
    public List<String> title;

    /**
     * The highlighted title fragments joined, or "" when there are none.
     */
    public String getHightLightTitleString() {
        if (title == null || title.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String part : title) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
