/*
 * Binds a card layout rooted at a FrameLayout. The card holds two stock panels, each with a name
 * text and a value text, a subject image, a jump icon, a card panel, a title panel, and news and
 * subject title texts. Only bind is offered, so the layout must be inflated elsewhere and its root
 * passed in. The twelve ids are checked in a fixed order, and the first one not found ends the
 * search with a NullPointerException that names that resource, so a binding is only built when
 * every view is present.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.DinTextView;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class SubjectCardBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Found under flFirstStock, and secondStockPanel under flSecondStock. The field names and the
     * ids differ, so search by id when editing the layout.
     */
    public final RelativeLayout firstStockPanel;

    public final RelativeLayout secondStockPanel;

    public final AppCompatImageView subjectImage;

    public final AppCompatImageView subjectJump;

    /**
     * Found under llCardPanel, and titlePanel under rlTitlePanel.
     */
    public final LinearLayoutCompat cardPanel;

    public final RelativeLayout titlePanel;

    public final AppCompatTextView firstStockName;

    public final DinTextView firstStockValue;

    public final MediumBoldTextView newsTitle;

    public final AppCompatTextView secondStockName;

    public final DinTextView secondStockValue;

    public final MediumBoldTextView subjectTitle;

    /**
     * The constructor is private, so an instance exists only after bind has confirmed every view.
     */
    private SubjectCardBinding(FrameLayout rootView, RelativeLayout firstStockPanel,
            RelativeLayout secondStockPanel, AppCompatImageView subjectImage,
            AppCompatImageView subjectJump, LinearLayoutCompat cardPanel,
            RelativeLayout titlePanel, AppCompatTextView firstStockName,
            DinTextView firstStockValue, MediumBoldTextView newsTitle,
            AppCompatTextView secondStockName, DinTextView secondStockValue,
            MediumBoldTextView subjectTitle) {
        this.rootView = rootView;
        this.firstStockPanel = firstStockPanel;
        this.secondStockPanel = secondStockPanel;
        this.subjectImage = subjectImage;
        this.subjectJump = subjectJump;
        this.cardPanel = cardPanel;
        this.titlePanel = titlePanel;
        this.firstStockName = firstStockName;
        this.firstStockValue = firstStockValue;
        this.newsTitle = newsTitle;
        this.secondStockName = secondStockName;
        this.secondStockValue = secondStockValue;
        this.subjectTitle = subjectTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SubjectCardBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported. If both flFirstStock and
            // tvNewsTitle were absent, the message would name flFirstStock, since checking stops
            // at the first gap.
            id = R.id.flFirstStock;
            RelativeLayout firstStockPanel = rootView.findViewById(id);
            if (firstStockPanel == null) {
                break missingId;
            }
            id = R.id.flSecondStock;
            RelativeLayout secondStockPanel = rootView.findViewById(id);
            if (secondStockPanel == null) {
                break missingId;
            }
            id = R.id.ivSubjectImage;
            AppCompatImageView subjectImage = rootView.findViewById(id);
            if (subjectImage == null) {
                break missingId;
            }
            id = R.id.ivSubjectJump;
            AppCompatImageView subjectJump = rootView.findViewById(id);
            if (subjectJump == null) {
                break missingId;
            }
            id = R.id.llCardPanel;
            LinearLayoutCompat cardPanel = rootView.findViewById(id);
            if (cardPanel == null) {
                break missingId;
            }
            id = R.id.rlTitlePanel;
            RelativeLayout titlePanel = rootView.findViewById(id);
            if (titlePanel == null) {
                break missingId;
            }
            // The name views are AppCompatTextView and the value views are DinTextView. The
            // generic findViewById result is cast to the declared type, so a layout using another
            // class under these ids fails with ClassCastException instead of the missing-view
            // message.
            id = R.id.tvFirstStockName;
            AppCompatTextView firstStockName = rootView.findViewById(id);
            if (firstStockName == null) {
                break missingId;
            }
            id = R.id.tvFirstStockValue;
            DinTextView firstStockValue = rootView.findViewById(id);
            if (firstStockValue == null) {
                break missingId;
            }
            id = R.id.tvNewsTitle;
            MediumBoldTextView newsTitle = rootView.findViewById(id);
            if (newsTitle == null) {
                break missingId;
            }
            id = R.id.tvSecondStockName;
            AppCompatTextView secondStockName = rootView.findViewById(id);
            if (secondStockName == null) {
                break missingId;
            }
            id = R.id.tvSecondStockValue;
            DinTextView secondStockValue = rootView.findViewById(id);
            if (secondStockValue == null) {
                break missingId;
            }
            id = R.id.tvSubjectTitle;
            MediumBoldTextView subjectTitle = rootView.findViewById(id);
            if (subjectTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, so a root of another type passes every
            // lookup and then fails on this cast.
            return new SubjectCardBinding((FrameLayout) rootView, firstStockPanel, secondStockPanel,
                    subjectImage, subjectJump, cardPanel, titlePanel, firstStockName,
                    firstStockValue, newsTitle, secondStockName, secondStockValue, subjectTitle);
        }
        // id still holds the value stored just before the failing check, which is why each lookup
        // first writes its id into this shared variable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
