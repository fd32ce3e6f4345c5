package com.github.mikephil.charting.components;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
