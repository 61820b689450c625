package com.soltetec.newstar.module.setctor.showalltextview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its original text in at most maxShowLines lines. When the text is longer
 * it ends with an ellipsis and a clickable span: with expand enabled the span ("展开") expands the
 * text and the expanded text ends with a span that collapses it again; otherwise the span only
 * reports the click to the all-span listener.
 */
public class CollapseTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "…";

    private CharSequence originalText = "";
    private int maxShowLines = Integer.MAX_VALUE;
    private boolean expandEnable = false;
    private boolean collapsed = true;
    private String textExpand = "全部";
    private String textCollapse = "收起";
    private OnCollapseListener allSpanClickListener;

    public CollapseTextView(Context context) {
        super(context);
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
        render();
    }

    public void setExpandEnable(boolean expandEnable) {
        this.expandEnable = expandEnable;
        render();
    }

    public void setTextExpand(String textExpand) {
        this.textExpand = textExpand;
        render();
    }

    public void setOnAllSpanClickListener(OnCollapseListener listener) {
        this.allSpanClickListener = listener;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        collapsed = true;
        render();
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        render();
    }

    private void render() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(originalText);
        if (getWidth() == 0) {
            // Line breaks are known only after layout, so the text is cut once the view has a size.
            post(this::cutToLines);
        } else {
            cutToLines();
        }
    }

    private void cutToLines() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= maxShowLines) {
            return;
        }
        if (!collapsed) {
            if (expandEnable) {
                SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
                appendSpan(builder, textCollapse, new CollapseSpan(getContext(), allSpanClickListener));
                setText(builder);
            }
            return;
        }
        int end = layout.getLineEnd(maxShowLines - 1);
        String suffix = ELLIPSIS + textExpand;
        int cut = Math.max(0, end - suffix.length() - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText.subSequence(0, cut));
        builder.append(ELLIPSIS);
        ClickableSpan span = expandEnable ? new ExpandSpan(getContext(), allSpanClickListener) : new CollapseSpan(getContext(), null) {
            @Override
            public void onClick(View widget) {
                if (allSpanClickListener != null) {
                    allSpanClickListener.onCollapse(widget, false);
                }
            }
        };
        appendSpan(builder, textExpand, span);
        setText(builder);
    }

    private static void appendSpan(SpannableStringBuilder builder, String text, Object span) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
