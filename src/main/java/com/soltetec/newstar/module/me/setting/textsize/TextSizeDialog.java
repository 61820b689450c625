/*
 * Shows a text-size picker as a dialog, either pinned to the bottom edge or centred, and saves the
 * chosen size. showBottom or showCenter records the position, inflates the matching layout seeded
 * with the stored size, and hands it to PositionedDialog. The seek bar then reports each section
 * change to onSectionChanged, which persists it and posts a TextSizeChangedEvent. Closing the
 * dialog, from the OK button or any other way, runs onDismiss, which releases the seek bar and
 * then notifies the optional DismissListener.
 */
package com.soltetec.newstar.module.me.setting.textsize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.support.widget.seeker.TextSizeSeekBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改字体大小的对话框
 */

public class TextSizeDialog implements Dialog.OnDismissListener, View.OnClickListener, SectionChangeListener {

    /**
     * Non-null only while a dialog is open; onDismiss clears it, so the isShowing guards block a
     * second dialog but let a new one be built after the old one closes.
     */
    private PositionedDialog dialog;
    private TextSizeSeekBar seekBar;
    private int textSize;
    /**
     * Set by showBottom or showCenter; it has no value before the first show.
     */
    private Boolean showAtBottom;
    private Activity activity;
    private DismissListener dismissListener;

    public TextSizeDialog() {
    }

    /**
     * 显示在底部
     */
    public void showBottom(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Must be set before createContentView runs, because that method chooses the bottom or
        // centre layout from it.
        this.showAtBottom = true;
        this.showDialog(activity, createContentView(activity), PositionedDialog.DialogPosition.BOTTOM);
    }

    /**
     * 显示在中央
     */
    public void showCenter(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.showAtBottom = false;
        this.showDialog(activity, createContentView(activity), PositionedDialog.DialogPosition.CENTER);
    }

    private void showDialog(Activity activity, View view, PositionedDialog.DialogPosition position) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A new dialog is built on each show. Registering this object as the dismiss listener
        // sends every way of closing it through onDismiss.
        dialog = new PositionedDialog(activity, R.style.SettingTextSizeDialog, position);
        dialog.setContentView(view);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @SuppressLint("InflateParams")
    private View createContentView(Activity activity) {
        this.activity = activity;
        View contentView;
        //显示在底部
        if (showAtBottom) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.widget_text_seekbar_container, null, true);
        } else {
            //显示在中央
            contentView = LayoutInflater.from(activity).inflate(R.layout.widget_text_seekbar_container_center, null, true);
        }
        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);

        // Seeds the seek bar with the stored section, so the picker opens on the size in use now.
        int savedTextSize = SpUtils.readInt("mmkv_setting_file", "setting_text_size");
        seekBar = contentView.findViewById(R.id.sb_text_size_seekbar);
        seekBar.setCurSections(savedTextSize);
        seekBar.setTouchListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // OK only closes the dialog; the size was already saved while the user moved the seek bar.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Frees the seek bar's bitmap and detaches this listener. It then drops the dialog
        // reference so the next show builds a fresh dialog, and tells the caller last.
        if (seekBar != null) {
            seekBar.recycleBitmap();
        }
        seekBar.setTouchListener(null);
        this.dialog = null;
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onSectionChanged(int sections) {
        textSize = sections;
        // Only a real change is stored and broadcast. Example: stored 2, user moves to 3, so 3 is
        // written and TextSizeChangedEvent(3) is posted; a later report of 3 does nothing. A
        // missing entry reads as 0.
        int savedTextSize = SpUtils.getInt("mmkv_setting_file", "setting_text_size", 0);
        if (textSize != savedTextSize) {
            SpUtils.putInt("mmkv_setting_file", "setting_text_size", sections);
            EventBus.getDefault().post(new TextSizeChangedEvent(sections));
        }

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }

    private static class PositionedDialog extends Dialog {

        private DialogPosition position;

        public PositionedDialog(Context context, int theme, DialogPosition position) {
            super(context, theme);
            this.position = position;
        }

        @Override
        public void show() {
            super.show();
            // Only BOTTOM adjusts the window: full width, content height, bottom gravity and no
            // decor padding, so the panel runs edge to edge. CENTER keeps the theme's layout.
            if (position == DialogPosition.BOTTOM) {
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(lp);
            }
        }

        private enum DialogPosition {
            CENTER,
            BOTTOM,
        }

    }

}
