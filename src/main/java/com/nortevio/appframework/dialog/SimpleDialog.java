/*
 * Confirm dialog with optional title, content and two text buttons, where the left button reports
 * a negative click and the right a positive one to a DialogListener, and then both dismiss. Values
 * set through the setters are pushed into the views only inside show, and any part whose text is
 * empty is hidden, along with the divider between the buttons and, when both buttons are hidden,
 * the whole button bar. Subclasses can swap the layout through getLayoutId and override the update
 * and click hooks.
 */
package com.nortevio.appframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.appframework.R;

public class SimpleDialog extends Dialog {
    /**
     * Held until the dialog is dismissed, then cleared, so it must be set again before each show.
     */
    private DialogListener listener;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private Integer leftTextColor;
    private Integer rightTextColor;
    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView rightButton;
    ViewGroup bottomContainer;

    private View firstDivider;
    private View secondDivider;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SimpleDialog(Context context) {
        this(context, R.style.AFSimpleDialog);
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Button labels default to the framework's confirm and cancel strings; an empty label
        // hides its button.
        this.confirmText = context.getResources().getString(R.string.af_dialog_confirm);
        this.cancelText = context.getResources().getString(R.string.af_dialog_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the views below exist only from then on.
        setContentView(getLayoutId());
        bindViews();
    }

    protected int getLayoutId() {
        return R.layout.af_dialog_simple;
    }

    protected void bindViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        // The two buttons are used without a null check, so a replacement layout must contain the
        // left and right ids; title, content, bar and dividers may be absent.
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        firstDivider = findViewById(R.id.line2);
        secondDivider = findViewById(R.id.line3);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                    // Clearing the listener after onDismiss makes it fire once per listener and
                    // keeps the dialog from holding it after closing.
                    listener = null;
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show comes first so that onCreate has bound the views before they are updated.
        super.show();
        updateTitle();
        updateContent();
        updateLeftButton();
        updateRightButton();
        if (secondDivider != null) {
            // Example: with cancelText empty the left button is GONE, so the divider is hidden and
            // only the right button remains.
            if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
                secondDivider.setVisibility(View.VISIBLE);
            } else {
                secondDivider.setVisibility(View.GONE);
            }
        }
        if (bottomContainer != null) {
            if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText)) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The click callback runs before dismiss, so the listener sees onNegativeClick and then
     * onDismiss, after which it is dropped.
     */
    protected void onLeftClick() {
        if (listener != null) {
            listener.onNegativeClick();
        }
        dismiss();
    }

    protected void onRightClick() {
        if (listener != null) {
            listener.onPositiveClick();
        }
        dismiss();
    }

    protected void updateTitle() {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    protected void updateContent() {
        if (contentView != null) {
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }
        }
    }

    protected void updateLeftButton() {
        if (leftButton != null) {
            if (TextUtils.isEmpty(cancelText)) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(cancelText);
                // Custom colors are applied only to visible buttons and only when a color is set.
                applyLeftTextColor();
            }
        }
    }

    protected void updateRightButton() {
        if (rightButton != null) {
            if (TextUtils.isEmpty(confirmText)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(confirmText);
                applyRightTextColor();
            }
        }
    }

    private void applyLeftTextColor() {
        if (leftTextColor != null && leftButton != null) {
            leftButton.setTextColor(leftTextColor);
        }
    }

    private void applyRightTextColor() {
        if (rightTextColor != null && rightButton != null) {
            rightButton.setTextColor(rightTextColor);
        }
    }
}
