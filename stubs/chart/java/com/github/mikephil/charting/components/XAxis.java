package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public class XAxis extends ComponentBase {

    private ValueFormatter valueFormatter;
    private float granularity = 1f;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The least step between two labels, in x units. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The label for an x value: the formatter's text, or the value itself without one. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
