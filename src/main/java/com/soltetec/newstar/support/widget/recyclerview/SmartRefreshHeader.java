package com.soltetec.newstar.support.widget.recyclerview;

import android.content.Context;

import com.soltetec.newstar.support.widget.HeaderRefreshView;

/**
 * The header every refresh layout uses unless a page sets its own.
 */
public class SmartRefreshHeader extends HeaderRefreshView {

    public SmartRefreshHeader(Context context) {
        super(context);
    }
}
