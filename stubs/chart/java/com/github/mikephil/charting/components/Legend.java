package com.github.mikephil.charting.components;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 */
public class Legend extends ComponentBase {
}
