/*
 * Wraps a comment-bar fragment that the Builder creates and forwards placeholder, listener,
 * callback, icon refresh, pause and close calls to it. Each forwarding method does nothing, or
 * returns false, when createFragment was not called on the Builder.
 */
package com.nortevio.ytxemotionkeyboard;

import android.view.View;

public class EmotionTextInputController {

    private EmotionTextInputCommentsFragment fragment;

    public void setPlaceholderView(View placeholderView) {
        if (fragment == null) {
            return;
        }
        fragment.setAnchorView(placeholderView);
    }

    public void setListener(CommentInputListener listener) {
        if (fragment == null) {
            return;
        }
        fragment.setInputListener(listener);
    }

    public void setCallback(BottomBarListener listener) {
        if (fragment == null) {
            return;
        }
        fragment.setBottomClickListener(listener);
    }

    public void refresh() {
        if (fragment == null) {
            return;
        }
        fragment.updateClockInIcon();
    }

    public void setFragmentVisible(boolean active) {
        if (fragment == null) {
            return;
        }
        // The value goes to setClockInPaused unchanged.
        fragment.setClockInPaused(active);
    }

    public boolean isInputVisible() {
        if (fragment == null) {
            return false;
        }
        return fragment.isEmotionPanelOpen();
    }

    public void hideKeyboard() {
        if (fragment == null) {
            return;
        }

        // Closing input is left entirely to the fragment's resetInput.
        fragment.resetInput();
    }

    public EmotionTextInputCommentsFragment getFragment() {
        return fragment;
    }

    public static class Builder {
        EmotionTextInputController product;

        public Builder() {
            product = new EmotionTextInputController();
        }

        public Builder createFragment() {
            // Created with no arguments bundle.
            product.fragment = (EmotionTextInputCommentsFragment) EmotionTextInputCommentsFragment.createFragment(EmotionTextInputCommentsFragment.class, null);
            return this;
        }

        public Builder setFlag(Boolean flag) {
            // Writes the static BannerJumper.flag, so it affects every user of that field, not
            // just this controller.
            BannerJumper.flag = flag;
            return this;
        }


        public EmotionTextInputController build() {
            return product;
        }
    }
}
