/*
 * Binds a stock row whose RelativeLayout root serves as both the private root and container; bind
 * looks up the type image, name text and ratio text in order and returns a binding only when all
 * three are present.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.support.widget.DinTextView;

public final class StockItemBinding implements ViewBinding {
    private final RelativeLayout rootLayout;
    public final AppCompatImageView stockTypeImage;
    public final RelativeLayout container;
    public final AppCompatTextView stockNameText;
    public final DinTextView stockRatioText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private StockItemBinding(RelativeLayout rootView, AppCompatImageView stockTypeImage, RelativeLayout container, AppCompatTextView stockNameText, DinTextView stockRatioText) {
        this.rootLayout = rootView;
        this.stockTypeImage = stockTypeImage;
        this.container = container;
        this.stockNameText = stockNameText;
        this.stockRatioText = stockRatioText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public static StockItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.soltetec.newstar.R.id.ivStockType;
            AppCompatImageView stockTypeImage = rootView.findViewById(id);
            if (stockTypeImage != null) {
                // This cast runs only after the image lookup succeeds, so a missing ivStockType is
                // reported even when the root has the wrong type.
                RelativeLayout container = (RelativeLayout) rootView;
                id = com.soltetec.newstar.R.id.tvStockName;
                AppCompatTextView stockNameText = rootView.findViewById(id);
                if (stockNameText != null) {
                    id = com.soltetec.newstar.R.id.tvStockRatio;
                    DinTextView stockRatioText = rootView.findViewById(id);
                    if (stockRatioText != null) {
                        // Arguments follow the constructor's parameter order, with the image
                        // before container, not the order the fields are declared in.
                        return new StockItemBinding((RelativeLayout) rootView, stockTypeImage, container, stockNameText, stockRatioText);
                    }
                }
            }
            break missingId;
        }
        // Reached only after a null lookup, with id holding ivStockType, tvStockName or
        // tvStockRatio, whichever failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
