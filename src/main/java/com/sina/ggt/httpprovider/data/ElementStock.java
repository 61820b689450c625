/*
 * ElementStock has five public fields with no logic, mixing snake_case and camelCase names.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 板块成分股
 */
public class ElementStock {
    public String stock_id;
    public String stock_name;
    public String market;
    public double last_price;
    public double upDown;
}
