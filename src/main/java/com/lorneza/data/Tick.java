/*
 * One executed trade: its id, time, price, volume and a direction code.
 */
package com.lorneza.data;

/**
 * 逐笔成交
 */
public class Tick {
    public long id;
    /**
     * 成交时间
     */
    public long time;
    public double price;
    public long volume;
    /**
     * 内外盘性质（买卖方向的枚举值）
     */
    public int property;
}
