/*
 * Holds a reply whose result list groups a stock's risks by kind, one Category per kind, each with
 * its own riskCount.
 */
package com.sina.ggt.httpprovider.data.godeye;

import java.util.List;

/**
 * 个股风险详情，按风险类别分组
 */
public class GodEyeDetailBlackListResult {
    public List<Category> result;

    public static class Category {
        public String code;
        public String name;
        public String image;
        public int riskCount;
    }
}
