/*
 * Keeps the caller's full text and shows a version derived from it. When the text wraps past the
 * collapsed line count at the view width, the collapsed form cuts the last visible line and ends
 * it with a right-aligned clickable "全文" label. The expanded form shows all the text, then a blank
 * line and a centered clickable "收起" label. Drawing uses a cached StaticLayout of the shown text,
 * and the nested movement method hit-tests touches against that same layout.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class ExpandableTextView extends TextView {

    private static final int[] colors = new int[]{
            0xff007aff,
            0xff999999
    };

    /**
     * Holds the text as passed to setText, without the added labels, because updateText writes the
     * derived text through super.setText.
     */
    private CharSequence originalText;
    private TextView.BufferType bufferType;
    /**
     * getReplaceText reads 1 as collapsed and 0 as expanded; setting a different text resets it to
     * 1.
     */
    private int collapsedFlag = 1;
    /**
     * Takes the first positive max-lines value and then keeps it, so later setMaxLines calls don't
     * move the cut point.
     */
    private int collapsedLines;
    private Layout cachedLayout;
    /**
     * Stays zero until the first pre-draw pass, and while it is zero getReplaceText returns the
     * source text unchanged.
     */
    private int viewWidth;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setMovementMethod(ClickSpanMovementMethod.getInstance());
        originalText = getText();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                viewWidth = getWidth();
                updateText();
                // The listener runs once because it removes itself. Returning false cancels this
                // frame, so the next frame draws the rebuilt text at the known width.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (originalText != null && !originalText.equals(text)) {
            collapsedFlag = 1;
        }
        originalText = text;
        bufferType = type;
        updateText();
    }

    private void updateText() {
        super.setText(getReplaceText(), bufferType);
        // The movement method can leave the view scrolled, so new text is shown from the top.
        if (getScrollY() != 0) {
            scrollTo(0, 0);
        }
    }

    private CharSequence getReplaceText() {
        if (originalText == null) {
            return null;
        }

        final int maxLines = TextViewCompat.getMaxLines(this);
        if (collapsedLines <= 0) {
            collapsedLines = maxLines;
        }

        Layout specifiedWidthLayout = new StaticLayout(originalText, getPaint(), viewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0.0f, false);
        int lineCount = specifiedWidthLayout.getLineCount();
        // Example: with collapsedLines 3, text that wraps to 5 lines gets a label, while text of 3
        // lines or fewer is returned as is.
        if (viewWidth > 0 && lineCount > collapsedLines) {
            return collapsedFlag == 0 ? buildExpandedText(maxLines) : buildEllipsizedText(specifiedWidthLayout);
        } else {
            return originalText;
        }

    }

    private CharSequence buildEllipsizedText(Layout specifiedWidthLayout) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(originalText);
        int lineStart = specifiedWidthLayout.getLineStart(collapsedLines - 1);
        int lineEnd = specifiedWidthLayout.getLineEnd(collapsedLines - 1);
        float width = getPaint().measureText("...   全文");
        int cutStart = lineEnd;
        // Walks back from the end of the last visible line until the removed tail is at least as
        // wide as the suffix, or the whole line is gone. With a 60 px suffix and 20 px characters,
        // three characters are dropped; everything after the cut, later lines included, is
        // replaced.
        while (cutStart > lineStart && getPaint().measureText(originalText, cutStart, lineEnd) < width) {
            cutStart--;
        }
        ssb.replace(cutStart, ssb.length(), "...   全文");

        padToWidth(ssb, lineStart);

        // The span covers the final two characters, which after padding are the "全文" label.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(colors[0]);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private CharSequence buildExpandedText(final int maxLines) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(originalText);
        appendCollapseSpacing(ssb);
        ssb.append("收起");
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View v) {
                setMaxLines(maxLines);
                collapsedFlag = 1;
                updateText();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(colors[1]);
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void appendCollapseSpacing(SpannableStringBuilder ssb) {
        ssb.append("\n\n");
        // Adding 0.5 before the int cast rounds these positive widths to the nearest pixel.
        int labelWidth = (int) (getPaint().measureText("收起") + 0.5f);
        int spaceWidth = (int) (getPaint().measureText(" ") + 0.5f);
        // Example: viewWidth 1000, label 60 and space 10 give 470. The loop adds 46 spaces and
        // stops once at most one space width is left, so the label starts near 460 px.
        int remainingWidth = (viewWidth - labelWidth) / 2;

        while (remainingWidth > spaceWidth) {
            ssb.append(" ");
            remainingWidth -= spaceWidth;
        }
    }

    private Layout getLayoutFor(CharSequence text) {
        // The layout is rebuilt only when the shown text no longer equals the cached layout's
        // text.
        if (cachedLayout != null) {
            CharSequence cachedText = cachedLayout.getText();
            if (cachedText != null && cachedText.equals(text)) {
                return cachedLayout;
            }
        }
        cachedLayout = new StaticLayout(text,
                getPaint(), viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.f, 0.0f, false);
        return cachedLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        // super is not called, so the drawn text and the text the movement method hit-tests come
        // from the same StaticLayout.
        Layout layout = getLayoutFor(text);
        layout.draw(canvas);
    }

    /**
     * 在末尾的“全文”前插入空格，使其靠右显示
     */
    private void padToWidth(SpannableStringBuilder ssb, int lineStart) {
        int spaceWidth = (int) (getPaint().measureText(" ") + 0.5f);
        float nextLineWidth = getPaint().measureText(ssb, lineStart, ssb.length());
        int width = (int) (nextLineWidth + 0.5f);
        while (viewWidth - width > spaceWidth) {
            // Inserting at length - 2 puts each space just before the two-character label, so the
            // span added later still covers only the label.
            ssb.insert(ssb.length() - 2, " ");
            nextLineWidth = getPaint().measureText(ssb, lineStart, ssb.length());
            width = (int) (nextLineWidth + 0.5f);
        }
    }

    private static class ClickSpanMovementMethod extends LinkMovementMethod {

        private static ClickSpanMovementMethod instance;

        public static LinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = null;
                // For this view the cached layout is what onDraw drew, so offsets match the
                // visible text; other TextViews use their own layout.
                if (widget instanceof ExpandableTextView) {
                    ExpandableTextView expandableTextView = (ExpandableTextView) widget;
                    layout = expandableTextView.cachedLayout;
                }
                if (layout == null) {
                    layout = widget.getLayout();
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
                if (spans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // On UP the click fires, then a transparent background and a cleared
                        // selection remove the pressed look. On DOWN the span gets a gray
                        // background and is selected. Any MOVE over it clears the highlight again.
                        spans[0].onClick(widget);
                        buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.removeSelection(buffer);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        buffer.setSpan(new BackgroundColorSpan(0xff888888), buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(spans[0]),
                                buffer.getSpanEnd(spans[0]));
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.removeSelection(buffer);
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }

            }
            // Touches that hit no span, and other actions, go to LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
