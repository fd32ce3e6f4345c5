/*
 * Robolectric tests for ChartActivity. Each test starts the activity with a from/to pair in the
 * intent and runs the main looper until the rate reply arrives. It then checks the visible
 * layouts, the chart data, the drawn labels, the swap and up navigation. Before each test, the
 * app's rate service setting is pointed at the local rate server from AppTestSupport; the failure
 * tests then override that setting or ask for an unknown pair. RecordingCanvas checks chart
 * drawing by recording text and path colors instead of pixels.
 */
package com.dalvilio.currency.converter.activities;

import static com.dalvilio.currency.converter.activities.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.utility.Utility;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.gms.ads.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startRateServer();
    }

    /**
     * Supplies the codes, the names (each made from the code plus " name" so the drawn description
     * can be matched) and the to-currency flag. setup() drives the activity through create, start
     * and resume before returning.
     */
    private static ChartActivity start(String from, String to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("fromCountryCode", from).putExtra("fromCountryName", from + " name")
                .putExtra("toCountryCode", to).putExtra("toCountryName", to + " name")
                .putExtra("toCountryIcon", R.drawable.flag_gbp);
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    private static boolean visible(ChartActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Records what the chart draws. */
    private static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Integer> pathColors = new ArrayList<>();

        /**
         * Backed by an 800 by 400 bitmap to match the size the test lays the chart out at.
         */
        RecordingCanvas() {
            super(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        }

        /**
         * These overrides record instead of drawing, so only what the chart asks to draw is kept.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            pathColors.add(paint.getColor());
        }
    }

    @Test
    public void chartsTheLastWeekAndSwapsDirection() throws Exception {
        ChartActivity activity = start("USD", "GBP");
        assertEquals("USD-GBP", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Waits because the reply arrives asynchronously; once the data shows, the progress bar is
        // expected to be hidden.
        waitFor(() -> visible(activity, R.id.dataLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.progrssBar).getVisibility());

        LineChart chart = activity.findViewById(R.id.chart1);
        LineData data = chart.getData();
        // Eight entries, as many days as a range from seven days ago to today holds when both ends
        // are counted.
        assertEquals(8, data.getEntryCount());
        assertEquals(0.7862f, data.getDataSets().get(0).getEntries().get(0).getY(), 1e-6);

        // Without a layout the chart has zero size and draws nothing to record.
        chart.layout(0, 0, 800, 400);
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        // LocalDate.toString yields yyyy-MM-dd, so the expected labels are the axis dates in that
        // form.
        String weekAgo = LocalDate.now().minusDays(7).toString();
        assertTrue(canvas.texts.contains(weekAgo));
        assertTrue(canvas.texts.contains(LocalDate.now().minusDays(1).toString()));
        // The description carries the to-currency's name from the intent, and the line is drawn in
        // colorPrimary.
        assertTrue(canvas.texts.contains("GBP name"));
        assertTrue(canvas.pathColors.contains(activity.getResources().getColor(R.color.colorPrimary)));

        // The swap checks follow the click with no waiting, so the swapped series and description
        // are expected to be set during the click, without a new reply.
        activity.findViewById(R.id.swapBtn).performClick();
        assertEquals("GBP", ((TextView) activity.findViewById(R.id.currencyCode1)).getText().toString());
        assertEquals(1.27194f, chart.getData().getDataSets().get(0).getEntries().get(0).getY(), 1e-6);
        assertEquals("USD name", chart.getDescription().getText());
        activity.findViewById(R.id.swapBtn).performClick();
        assertEquals("USD", ((TextView) activity.findViewById(R.id.currencyCode1)).getText().toString());

        // Up in the toolbar must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadOffersReload() throws Exception {
        // Utility.getRateServiceSetting reads this system property each time it is called, so
        // changing it here affects the next request the activity builds.
        String server = System.getProperty(Utility.RATE_SERVICE_SETTING);
        // Port 1 on localhost is expected to refuse the connection, so the first load fails.
        System.setProperty(Utility.RATE_SERVICE_SETTING, "http://localhost:1 test-key");
        ChartActivity activity = start("USD", "EUR");
        waitFor(() -> visible(activity, R.id.reloadDataLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.dataLayout).getVisibility());

        // Restored before the reload click so that the retry reaches the rate server; the reload
        // layout is expected to hide at once, before the reply arrives.
        System.setProperty(Utility.RATE_SERVICE_SETTING, server);
        activity.findViewById(R.id.reloadBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.reloadDataLayout).getVisibility());
        waitFor(() -> visible(activity, R.id.dataLayout));
        assertEquals(8, ((LineChart) activity.findViewById(R.id.chart1)).getData().getEntryCount());
    }

    @Test
    public void replyWithoutThePairToastsAnError() throws Exception {
        // XXX is a code the test expects the reply to lack; the activity is then expected to show
        // the reload layout and toast its error text.
        ChartActivity activity = start("USD", "XXX");
        waitFor(() -> visible(activity, R.id.reloadDataLayout));
        assertEquals("An error occurred please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdShowsOnlyWhenOneLoads() {
        // Without a prepared ad, the native layout stays hidden.
        ChartActivity withoutAd = start("USD", "EUR");
        assertEquals(View.GONE, withoutAd.findViewById(R.id.nativeLayout).getVisibility());

        // After AdStandIn.deliverNextAd, the next activity's ad load is expected to succeed, which
        // shows the layout and puts the ad's headline into TemplateView's headline view.
        AdStandIn.deliverNextAd();
        ChartActivity withAd = start("USD", "EUR");
        assertTrue(visible(withAd, R.id.nativeLayout));
        assertEquals("Sponsored", ((TextView) withAd.findViewById(R.id.ad_headline)).getText().toString());
    }
}
