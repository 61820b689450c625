/*
 * Account funds as strings, beside the list of all positions held.
 */
package com.sina.ggt.httpprovider.data.simulatetrade;

import java.util.List;

/**
 * 模拟交易账户持仓。资金字段为数字字符串
 */
public class HolderData {
    public String initAssert;
    public String availAssert;
    public String frozenAssert;
    public List<AllPosition> allPosition;
}
