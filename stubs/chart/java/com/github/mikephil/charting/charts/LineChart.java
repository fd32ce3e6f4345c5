/*
 * A stub of MPAndroidChart's LineChart, built on View rather than the library's ViewGroup-based
 * chart. It keeps its data and axis, legend and description settings, and onDraw fits the x and y
 * range to all entries, maps each entry into a plot box inset for the y labels and three text
 * heights at the bottom, then draws each set's fill, line, circles and values, an x label at each
 * granularity step, the minimum and maximum y values, the legend and the description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/*
 * Replacement of the MPAndroidChart line chart (stubs/chart): only the members that the app calls.
 * It draws its data sets as lines scaled to the view, the y range fitted to the entries, with the
 * x axis's labels, the y range at the sides, the description and the legend. No touch, zoom or
 * animation.
 */
public class LineChart extends View {

    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    /** The y range always fits the entries, all of which are always visible. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    /** Without zoom or scroll there is no position to keep. */
    public void setKeepPositionOnRotation(boolean keepPosition) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        // The y padding here is a tenth of the value, at least 0.1; the library widens an
        // all-equal range by 1 on each side.
        if (maxY == minY) {
            // A flat line is drawn across the middle.
            float pad = Math.max(Math.abs(maxY) * 0.1f, 0.1f);
            minY -= pad;
            maxY += pad;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }

        String minLabel = String.format("%.3f", minY);
        String maxLabel = String.format("%.3f", maxY);
        float side = paint.measureText(maxLabel.length() > minLabel.length() ? maxLabel : minLabel) + 8 * density;
        float left = axisLeft.isEnabled() ? side : 8 * density;
        float right = getWidth() - (axisRight.isEnabled() ? side : 8 * density);
        float top = textSize;
        float bottom = getHeight() - 3 * textSize;

        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            float firstX = 0, lastX = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry entry = set.getEntries().get(i);
                float x = left + (entry.getX() - minX) / (maxX - minX) * (right - left);
                float y = bottom - (entry.getY() - minY) / (maxY - minY) * (bottom - top);
                if (i == 0) {
                    line.moveTo(x, y);
                    firstX = x;
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format("%.3f", entry.getY()), x, y - 4 * density, paint);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.getTextColor());
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        for (float value = minX; value <= maxX; value += step) {
            float x = left + (value - minX) / (maxX - minX) * (right - left);
            canvas.drawText(xAxis.getFormattedLabel(value), x, bottom + 1.2f * textSize, paint);
        }

        drawYRange(canvas, axisLeft, Paint.Align.RIGHT, left - 4 * density, top, bottom, minLabel, maxLabel);
        drawYRange(canvas, axisRight, Paint.Align.LEFT, right + 4 * density, top, bottom, minLabel, maxLabel);

        float baseline = getHeight() - 0.5f * textSize;
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = 0;
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + textSize;
            }
        }
        if (description.isEnabled() && description.getText() != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), getWidth(), baseline, paint);
        }
    }

    private void drawYRange(Canvas canvas, YAxis axis, Paint.Align align, float x, float top, float bottom,
                            String minLabel, String maxLabel) {
        if (axis.isEnabled()) {
            paint.setTextAlign(align);
            paint.setColor(axis.getTextColor());
            canvas.drawText(maxLabel, x, top + paint.getTextSize() / 2, paint);
            canvas.drawText(minLabel, x, bottom, paint);
        }
    }
}
