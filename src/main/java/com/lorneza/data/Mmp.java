/*
 * Holds the order-book levels at one time as four lists: a price list and a volume list for each
 * side. All four lists start empty.
 */
package com.lorneza.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卖盘口（档位价格与数量），index 0 is the best level.
 */
public class Mmp {
    public long time;
    public List<Double> buyPrices = new ArrayList<>();
    public List<Long> buyVolumes = new ArrayList<>();
    public List<Double> sellPrices = new ArrayList<>();
    public List<Long> sellVolumes = new ArrayList<>();
}
