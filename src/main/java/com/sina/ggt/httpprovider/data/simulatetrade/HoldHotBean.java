package com.sina.ggt.httpprovider.data.simulatetrade;

import java.util.ArrayList;

/**
 * 热门持仓列表
 */
public class HoldHotBean extends ArrayList<HoldHotBeanItem> {
}
