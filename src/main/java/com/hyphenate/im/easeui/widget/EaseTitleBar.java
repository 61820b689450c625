/*
 * Builds a title bar by inflating ease_widget_title_bar into this RelativeLayout and keeping its
 * left_layout and title views, which setTitle and setLeftLayoutClickListener then drive. The
 * layout must contain both ids, or those setters throw on null views.
 */
package com.hyphenate.im.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.im.R;

/**
 * The chat screens' title bar: a back button on the left and the title in the middle.
 */
public class EaseTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated views are added directly under this bar.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this, true);
        leftLayout = findViewById(R.id.left_layout);
        titleView = findViewById(R.id.title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }
}
