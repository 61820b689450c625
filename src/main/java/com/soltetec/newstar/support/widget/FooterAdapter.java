/*
 * Wraps an inner adapter: positions below the inner count are the inner adapter's rows, and later
 * positions are the footers in the order they were added. The observer registered on the inner
 * adapter re-sends its change events with the same positions. Those positions stay valid because
 * footers only come after the inner rows.
 */
package com.soltetec.newstar.support.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of another adapter followed by footer views. Changes of the inner adapter are
 * passed on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Footer view types are this value plus the footer index. Inner view types must therefore stay
    // out of the range from Integer.MIN_VALUE to that value plus the footer count minus one.
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    public FooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position >= innerCount) {
            // With 5 inner rows, position 6 is footer index 1 and gets type Integer.MIN_VALUE + 1.
            return FOOTER_TYPE_BASE + (position - innerCount);
        }
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The subtraction wraps around for inner types. Type 0 gives Integer.MIN_VALUE, a negative
        // index, and type -1 gives Integer.MAX_VALUE, past the footer list, so both go to the
        // inner adapter.
        int footerIndex = viewType - FOOTER_TYPE_BASE;
        if (footerIndex >= 0 && footerIndex < footers.size()) {
            View footer = footers.get(footerIndex);
            // A footer view can have only one parent, so it is detached from any earlier one
            // before it is wrapped in a new holder.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers are fixed views and need no binding.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }
}
