/*
 * LinearLayout that inflates native_ad_template into itself and fills its headline and
 * call-to-action text from a NativeAd; setStyles can also swap in a background. ChartActivityTest
 * reads the headline view to check that an ad was shown.
 */
package com.dalvilio.currency.converter.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.voicegps.currency.converter.R;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad: its headline and its call to action.
 */
public class TemplateView extends LinearLayout {

    private final TextView headline;
    private final TextView callToAction;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with this view as parent and attaches the result, so the template's views
        // become children and the findViewById calls below can find them.
        inflate(context, R.layout.native_ad_template, this);
        headline = findViewById(R.id.ad_headline);
        callToAction = findViewById(R.id.ad_call_to_action);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // A style without a background color leaves the current background unchanged.
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        callToAction.setText(nativeAd.getCallToAction());
    }
}
