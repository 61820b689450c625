// Stand-in for the Shanyan one-tap login SDK's configuration of the authorisation page (its
// colours, texts, sizes, privacy links and the app's own views), made with AuthPageConfig.Builder.
// The stand-in SDK never shows the page, so the values are accepted and not kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.CustomViewClickListener;

public class AuthPageConfig {

    private AuthPageConfig() {
    }

    public static class Builder {

        /** Shows the page as a dialog of the size (dp), at the offset, at the bottom or centred. */
        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return this;
        }

        public Builder setDialogDimAmount(float dimAmount) {
            return this;
        }

        public Builder setAuthBackground(Drawable background) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavReturnImage(Drawable image) {
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setNavReturnHidden(boolean hidden) {
            return this;
        }

        public Builder setLogo(Drawable logo) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setLoginButtonText(String text) {
            return this;
        }

        public Builder setLoginButtonTextColor(int color) {
            return this;
        }

        public Builder setLoginButtonTextSize(int size) {
            return this;
        }

        public Builder setLoginButtonTextBold(boolean bold) {
            return this;
        }

        public Builder setLoginButtonBackground(Drawable background) {
            return this;
        }

        public Builder setLoginButtonOffsetX(int offsetX) {
            return this;
        }

        public Builder setLoginButtonOffsetY(int offsetY) {
            return this;
        }

        public Builder setLoginButtonWidth(int width) {
            return this;
        }

        public Builder setLoginButtonHeight(int height) {
            return this;
        }

        public Builder setCheckedImage(Drawable image) {
            return this;
        }

        public Builder setUncheckedImage(Drawable image) {
            return this;
        }

        public Builder setCheckBoxOffset(int offsetX, int offsetY) {
            return this;
        }

        public Builder setCheckBoxSize(int width, int height) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganOffsetBottomY(int offsetY) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setBrandSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setPrivacyColors(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setPrivacyTextCenter(boolean center) {
            return this;
        }

        /** Whether the privacy checkbox starts checked. */
        public Builder setPrivacyChecked(boolean checked) {
            return this;
        }

        /**
         * Adds the app's view to the page; a click closes the page when finishOnClick, and calls
         * the listener (may be null).
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavigationBar, CustomViewClickListener listener) {
            // The view, the finishOnClick flag and the listener are all dropped, so the listener
            // is never called and nothing closes. In the SDK, a click on the added view calls the
            // listener and closes the page when finishOnClick is set.
            return this;
        }

        public Builder setLoadingView(View view) {
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig();
        }
    }
}
