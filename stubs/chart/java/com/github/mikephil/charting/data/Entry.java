package com.github.mikephil.charting.data;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
