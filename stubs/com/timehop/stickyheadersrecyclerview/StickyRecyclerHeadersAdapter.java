// Stand-in for sticky-headers-recyclerview 0.4.x (com.timehop.stickyheadersrecyclerview) on AndroidX, written from this project's callers.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into groups: rows with the same header id share one header, drawn
 * above the group's first row and kept at the top while the group scrolls. A negative id means no
 * header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
