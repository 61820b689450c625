/*
 * Binds danmu_item, an item whose root is a LinearLayoutCompat holding an image view and two text
 * views. inflate creates it unattached, optionally adds it to the parent, then calls bind. bind
 * looks up three ids, throws naming the first one that is absent, and otherwise returns an object
 * holding the views.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class DanmuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView ivUserAvatar;

    /**
     * Not found by id: it is the root view, so contentLayout and getRoot() are the same instance.
     */
    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final MediumBoldTextView tvStockLabel;

    @NonNull
    public final AppCompatTextView tvUserLabel;

    private DanmuItemBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView ivUserAvatar, @NonNull LinearLayoutCompat contentLayout,
            @NonNull MediumBoldTextView tvStockLabel, @NonNull AppCompatTextView tvUserLabel) {
        this.rootView = rootView;
        this.ivUserAvatar = ivUserAvatar;
        this.contentLayout = contentLayout;
        this.tvStockLabel = tvStockLabel;
        this.tvUserLabel = tvUserLabel;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Returns the item root, not parent, because inflation never attaches. With attachToParent
     * true, a null parent makes addView throw NullPointerException.
     */
    @NonNull
    public static DanmuItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.danmu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DanmuItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.ivUserAvatar;
            AppCompatImageView ivUserAvatar = rootView.findViewById(id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            // The cast runs before tvStockLabel is looked up, so a root of the wrong type fails
            // with ClassCastException even if later ids are also absent.
            LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

            id = R.id.tvStockLabel;
            MediumBoldTextView tvStockLabel = rootView.findViewById(id);
            if (tvStockLabel == null) {
                break missingId;
            }

            id = R.id.tvUserLabel;
            AppCompatTextView tvUserLabel = rootView.findViewById(id);
            if (tvUserLabel == null) {
                break missingId;
            }

            // The root is passed twice, once as the root and once as contentLayout.
            return new DanmuItemBinding((LinearLayoutCompat) rootView, ivUserAvatar, contentLayout,
                    tvStockLabel, tvUserLabel);
        }
        // The message names the first absent id in lookup order: ivUserAvatar, then tvStockLabel,
        // then tvUserLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
