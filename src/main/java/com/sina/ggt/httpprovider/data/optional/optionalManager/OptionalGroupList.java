/*
 * One named group with its stock codes as plain strings.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

import java.util.List;

/**
 * 自选分组及其股票代码
 */
public class OptionalGroupList {
    public String groupName;
    public List<String> stocks;
}
