/*
 * Subclass of the hdodenhof CircleImageView that adds nothing and passes each constructor through,
 * giving layouts such as the adapter's flag view the app's own class name.
 */
package com.dalvilio.currency.converter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view that shows its image in a circle.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
