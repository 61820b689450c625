/*
 * Holds buy-side and sell-side broker lists for one time; both lists start empty.
 */
package com.lorneza.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股经纪队列
 */
public class Broker {
    public long time;
    public List<String> buyBrokers = new ArrayList<>();
    public List<String> sellBrokers = new ArrayList<>();
}
