/*
 * Whether the reservation is placed, plus a count, with one getter.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 预约结果
 */
public class ReservationInfo {
    public boolean order;
    public int count;

    public boolean isOrder() {
        return order;
    }
}
