/*
 * Binds dialog_select_tab, a LinearLayoutCompat root holding an image view, a RecyclerView, a text
 * view and a plain View. inflate builds it unattached, optionally adds it to the parent and passes
 * the root to bind. bind casts the root first, then looks up the four child ids in order and
 * throws on the first one that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class DialogSelectTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The root itself, not a child with its own id; container and getRoot() return the same
     * instance.
     */
    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final AppCompatImageView ivCloseBtn;

    @NonNull
    public final RecyclerView rvContentList;

    @NonNull
    public final AppCompatTextView tvEditBtn;

    @NonNull
    public final View vSpace;

    private DialogSelectTabBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat container, @NonNull AppCompatImageView ivCloseBtn,
            @NonNull RecyclerView rvContentList, @NonNull AppCompatTextView tvEditBtn,
            @NonNull View vSpace) {
        this.rootView = rootView;
        this.container = container;
        this.ivCloseBtn = ivCloseBtn;
        this.rvContentList = rvContentList;
        this.tvEditBtn = tvEditBtn;
        this.vSpace = vSpace;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflating without attaching keeps the returned view the layout root that bind expects.
     * parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static DialogSelectTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectTabBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayoutCompat throws
            // ClassCastException before any absent id can be reported. id is still unassigned
            // here, which compiles because every break follows an assignment to id.
            LinearLayoutCompat container = (LinearLayoutCompat) rootView;

            id = R.id.ivCloseBtn;
            AppCompatImageView ivCloseBtn = rootView.findViewById(id);
            if (ivCloseBtn == null) {
                break missingId;
            }

            id = R.id.rvContentList;
            // The field type is plain RecyclerView, so any RecyclerView subclass declared under
            // rvContentList binds here.
            RecyclerView rvContentList = rootView.findViewById(id);
            if (rvContentList == null) {
                break missingId;
            }

            id = R.id.tvEditBtn;
            AppCompatTextView tvEditBtn = rootView.findViewById(id);
            if (tvEditBtn == null) {
                break missingId;
            }

            id = R.id.vSpace;
            View vSpace = rootView.findViewById(id);
            if (vSpace == null) {
                break missingId;
            }

            return new DialogSelectTabBinding((LinearLayoutCompat) rootView, container, ivCloseBtn,
                    rvContentList, tvEditBtn, vSpace);
        }
        // Reached only by break, naming the first absent id among ivCloseBtn, rvContentList,
        // tvEditBtn and vSpace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
