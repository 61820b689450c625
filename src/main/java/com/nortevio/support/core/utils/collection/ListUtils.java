/*
 * Copies an array into a new ArrayList, which can grow or shrink, unlike the fixed-size view from
 * Arrays.asList. A null array gives an empty list.
 */
package com.nortevio.support.core.utils.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * A modifiable list holding the array's items.
     */
    public static <T> List<T> asList(T[] items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }
}
