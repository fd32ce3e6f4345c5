/*
 * Style settings for TemplateView, built through the nested Builder. The only setting is a main
 * background color, which TemplateView.setStyles applies when it is not null.
 */
package com.dalvilio.currency.converter.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * The look that a TemplateView gives its native ad.
 */
public class NativeTemplateStyle {

    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        /**
         * Each with-call writes into this single instance, and build() returns that instance
         * itself rather than a copy.
         */
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            style.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
