/*
 * Stateless type with only a public no-argument constructor.
 */
package com.soltetec.newstar.base.hotstock;

public class PlaceholderStock {
    public PlaceholderStock() {
    }

}
