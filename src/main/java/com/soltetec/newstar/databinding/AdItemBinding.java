/*
 * Holds typed references to the ad image and ad label of a view tree whose root is a
 * RelativeLayout. bind looks each one up once and stores them in public final fields. If a lookup
 * comes back null, bind leaves the labeled block and throws, naming the id that failed.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.RatioImageView;

/**
 * rootView and container are set from the same cast of the bound view, so getRoot and container
 * return one object.
 */
public final class AdItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RatioImageView adImage;

    public final RelativeLayout container;

    public final AppCompatTextView adLabel;

    private AdItemBinding(RelativeLayout rootView, RatioImageView adImage,
            RelativeLayout container, AppCompatTextView adLabel) {
        this.rootView = rootView;
        this.adImage = adImage;
        this.container = container;
        this.adLabel = adLabel;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static AdItemBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it still holds the id that
        // failed, and the code below turns it into a readable resource name.
        missingId: {
            id = R.id.rivAdImage;
            RatioImageView adImage = rootView.findViewById(id);
            if (adImage == null) {
                break missingId;
            }

            // The root is cast only after the image lookup succeeds; a root that is not a
            // RelativeLayout raises ClassCastException here.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.tvAdLabel;
            AppCompatTextView adLabel = rootView.findViewById(id);
            if (adLabel == null) {
                break missingId;
            }

            return new AdItemBinding((RelativeLayout) rootView, adImage, container, adLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
