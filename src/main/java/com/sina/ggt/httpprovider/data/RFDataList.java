/*
 * Rise and fall counts plus a list of integer counts, with no logic.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 各市场异动数
 */
public class RFDataList {
    public int riseCount;
    public int fallCount;
    public List<Integer> list;
}
