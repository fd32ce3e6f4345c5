package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled = false;
    /**
     * Line and fill colours start as blue in this stub; MPAndroidChart starts both at a light
     * cyan.
     */
    private int color = Color.BLUE;
    private int fillColor = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        // A null entry list stays null here, so getEntries can return null; MPAndroidChart puts an
        // empty list in its place.
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
