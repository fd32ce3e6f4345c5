package com.github.mikephil.charting.components;

import android.graphics.Color;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
