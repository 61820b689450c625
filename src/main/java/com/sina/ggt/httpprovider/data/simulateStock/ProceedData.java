/*
 * A page of items with a total count; iterating the page walks its list.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

import java.util.List;

/**
 * 分页排行数据，可直接遍历其中的条目
 */
public class ProceedData<T> implements Iterable<T> {
    public List<T> list;
    public int total;

    /**
     * A null list gives an empty iterator, so a for-each over a page without a list does nothing
     * instead of throwing.
     */
    @Override
    public java.util.Iterator<T> iterator() {
        return list == null ? java.util.Collections.<T>emptyIterator() : list.iterator();
    }
}
