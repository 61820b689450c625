// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), written from this project's callers.
package com.chad.library.adapter.base.entity;

/** A list item that tells a multi-type adapter which registered layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
