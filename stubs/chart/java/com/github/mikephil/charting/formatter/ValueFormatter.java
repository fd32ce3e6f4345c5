package com.github.mikephil.charting.formatter;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
