/*
 * Builds a popup from an inflated tip layout sized to its content. It shows a formatted count of
 * new comments. On a tap it first asks the listener to scroll to the latest comment, then closes
 * itself. The owner can set the listener and the count before or while the popup is showing.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltetec.newstar.R;

/**
 * Tip above the comment input telling how many new comments arrived; a tap scrolls the list to
 * the latest one.
 */
public class CommentPopupWindow extends PopupWindow {

    public interface PopupListener {
        void scrollToLatest();
    }

    private final TextView countView;
    private PopupListener listener;

    public CommentPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_comment_tip_base, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable gives the window a transparent background, so only the tip
        // layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);
        View content = getContentView();
        countView = content.findViewById(R.id.tv_comment_tip_count);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.scrollToLatest();
            }
            // The popup closes even when no listener is set, so a tap always removes the tip.
            dismiss();
        });
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * The number of new comments, as text.
     */
    public void setCount(String count) {
        // The count is passed as the format argument of the string resource, so the resource
        // decides the wording around it.
        countView.setText(countView.getContext().getString(R.string.comment_tip_count_base, count));
    }
}
