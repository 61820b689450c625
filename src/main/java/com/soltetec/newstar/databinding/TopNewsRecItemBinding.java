/*
 * Binds a recommendation item whose root is a LinearLayoutCompat holding a RecyclerView of columns
 * and a bold column title. inflate creates the tree from top_news_rec_item and can add it to a
 * parent before calling bind. bind casts the root first, then resolves the two ids in order. The
 * first missing id causes a NullPointerException that carries its resource name.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class TopNewsRecItemBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final LinearLayoutCompat container;

    public final RecyclerView columnsRecycler;

    public final MediumBoldTextView columnTitle;

    private TopNewsRecItemBinding(LinearLayoutCompat rootView,
            LinearLayoutCompat container, RecyclerView columnsRecycler,
            MediumBoldTextView columnTitle) {
        this.rootView = rootView;
        this.container = container;
        this.columnsRecycler = columnsRecycler;
        this.columnTitle = columnTitle;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * parent is used for layout params even when attachToParent is false. It may be null only in
     * that case, because addView is called on it otherwise.
     */
    public static TopNewsRecItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_news_rec_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopNewsRecItemBinding bind(View rootView) {
        int id;
        missingId: {
            // A root that is not a LinearLayoutCompat fails here with ClassCastException before
            // either child is checked.
            LinearLayoutCompat container = (LinearLayoutCompat) rootView;

            // The RecyclerView is checked before the title, so a layout missing both is reported
            // as missing rvRecColumnsItem.
            id = R.id.rvRecColumnsItem;
            RecyclerView columnsRecycler = rootView.findViewById(id);
            if (columnsRecycler == null) {
                break missingId;
            }

            id = R.id.tvColumnTitle;
            MediumBoldTextView columnTitle = rootView.findViewById(id);
            if (columnTitle == null) {
                break missingId;
            }

            return new TopNewsRecItemBinding((LinearLayoutCompat) rootView, container, columnsRecycler, columnTitle);
        }
        // id still holds the lookup that failed, and getResourceName turns it into the name shown
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
