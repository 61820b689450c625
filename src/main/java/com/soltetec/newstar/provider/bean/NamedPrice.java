/*
 * Pairs a name with a double price, both set at construction.
 */
package com.soltetec.newstar.provider.bean;

public class NamedPrice {
    public String name;
    public double price;

    public NamedPrice(String name, double price) {
        this.name = name;
        this.price = price;
    }
}
