/*
 * Shows a line chart of rate history between two currencies, which arrive as extras on the
 * launching Intent. onCreate fills the header from those extras, sets up the chart axes and sends
 * one Volley request for both directions of the pair through the queue shared by App. The response
 * fills two parallel lists: mHistoricDataList for the chosen pair and mHistoricDataListReverse for
 * the opposite pair. Only the chosen pair is drawn at first. swapCountry flips the header, the
 * x-axis formatter and the drawn list, and the isSwap flag records which side is showing. Chart x
 * values are list indexes, so the formatters and the drawn list must always point at the same
 * list.
 */
package com.dalvilio.currency.converter.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.voicegps.currency.converter.R;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dalvilio.currency.converter.model.HistoricData;
import com.dalvilio.currency.converter.nativetemplates.NativeTemplateStyle;
import com.dalvilio.currency.converter.nativetemplates.TemplateView;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;
import com.dalvilio.currency.converter.utility.ConnectionDetector;
import com.dalvilio.currency.converter.utility.Utility;
import com.dalvilio.currency.converter.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartActivity extends AppCompatActivity {

    /**
     * Stays null if the layout has no chart1 view; fillChartData checks for that.
     */
    private LineChart chart;

    /**
     * Read once from the Intent. When fromCountryCode is missing, no history request is sent.
     */
    String fromCountryCode, fromCountryName, toCountryCode, toCountryName;
    int fromCountryIcon, toCountryIcon;

    TextView currencyCode1, currencyCode2, currencyName1, currencyName2;
    CircleImageView currencyFlag1, currencyFlag2;
    SharedPrefs prefs;
    private int range = Integer.MAX_VALUE;


    /**
     * Index i in either list is the x value i on the chart, and the formatters turn that x value
     * back into the entry key. Both lists are filled by the same response and cleared together on
     * reload.
     */
    ArrayList<HistoricData> mHistoricDataList, mHistoricDataListReverse;

    ProgressBar progrssBar;

    /**
     * True while the chosen pair (from to to) is shown; swapCountry inverts it each call.
     */
    boolean isSwap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        prefs=new SharedPrefs(this);
        //and char icons and names ...

        currencyFlag1 = findViewById(R.id.currencyFlag1);
        currencyFlag2 = findViewById(R.id.currencyFlag2);

        currencyCode1 = findViewById(R.id.currencyCode1);
        currencyCode2 = findViewById(R.id.currencyCode2);

        currencyName1 = findViewById(R.id.currencyName1);
        currencyName2 = findViewById(R.id.currencyName2);



        if(getIntent() != null)
        {
            fromCountryCode = getIntent().getStringExtra("fromCountryCode");
            fromCountryName = getIntent().getStringExtra("fromCountryName");
            toCountryCode = getIntent().getStringExtra("toCountryCode");
            toCountryName = getIntent().getStringExtra("toCountryName");

            // Falls back to a fixed flag drawable when the extra is absent.
            fromCountryIcon = getIntent().getIntExtra("fromCountryIcon", R.drawable.flag_pkr);
            toCountryIcon = getIntent().getIntExtra("toCountryIcon", R.drawable.flag_pkr);

            //now set data ..

            currencyCode1.setText(fromCountryCode);
            currencyCode2.setText(toCountryCode);


            currencyName1.setText(fromCountryName);
            currencyName2.setText(toCountryName);

            currencyFlag1.setImageResource(fromCountryIcon);
            currencyFlag2.setImageResource(toCountryIcon);



        }

        //set toolbar title...
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fromCountryCode+"-"+toCountryCode);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progrssBar = findViewById(R.id.progrssBar);


        //now work with historical data and show in chart....
        mHistoricDataList = new ArrayList<HistoricData>();
        mHistoricDataListReverse = new ArrayList<HistoricData>();
        // Without a source code no request is made, and the chart keeps its "loading Data" no-data
        // text.
        if(fromCountryCode != null)
        {
            getHistoricalData(fromCountryCode, toCountryCode);
        }

        findViewById(R.id.reloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both lists are cleared before asking again because the response handler only
                // appends. Without the clear, each reload would add a second copy of every point.
                if(ConnectionDetector.isConnectingToInternet(ChartActivity.this)) {
                    mHistoricDataList.clear();
                    mHistoricDataListReverse.clear();
                    getHistoricalData(fromCountryCode, toCountryCode);
                    // The progress bar is shown again because every response and error path hides
                    // it.
                    progrssBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.reloadDataLayout).setVisibility(View.GONE);
                }
                else
                {

                    Utility.Toast(ChartActivity.this,"No, Internet Connection");
                }

            }
        });

        chart = findViewById(R.id.chart1);
        if(chart != null) {
            int textColor = getResources().getColor(R.color.black);
            chart.setNoDataText("loading Data");

            chart.setNoDataTextColor(textColor);
            // Lets the y-axis fit the visible range of values instead of a fixed range.
            chart.setAutoScaleMinMaxEnabled(true);
            chart.setKeepPositionOnRotation(true);



            XAxis xAxis = chart.getXAxis();
            // Turns each x index back into a date label taken from mHistoricDataList.
            xAxis.setValueFormatter(new DateAxisValueFormatter());
            // Labels fall at least two indexes apart, e.g. at x 0, 2, 4.
            xAxis.setGranularity(2.0f);
            xAxis.setTextColor(textColor);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(textColor);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setTextColor(textColor);

            Legend legend = chart.getLegend();
            // The legend is off because the chart only ever holds one data set.
            legend.setEnabled(false);


            Description description = chart.getDescription();
            // Shows the target currency name. swapCountry swaps it to the other name when the
            // direction changes.
            description.setText(toCountryName);

        }

        Utility.logCatMsg("Last Week date "+ Utility.getCurrentAndLastWeekDateTime());

        nativeAdWork();

    }

    /**
     * Asks for both directions in one call. For example, countryCode USD and toCountryCode EUR
     * give q=USD_EUR,EUR_USD. The date-range parameters from Utility go before the apiKey
     * parameter. The response is read as an object keyed by each pair name, each holding
     * date-to-rate entries.
     */
    private void getHistoricalData(String countryCode, String toCountryCode)
    {
        final String optionOne = countryCode+"_"+toCountryCode;
        final String optionTwo = toCountryCode+"_"+countryCode;
        String req_url = Utility.getRateServiceSetting(0)+"/api/v7/convert?q="+optionOne+","+optionTwo+"&compact=ultra&"+ Utility.getCurrentAndLastWeekDateTime()+"&apiKey="+Utility.getRateServiceSetting(1);

        // log the url without the api key
        Utility.logCatMsg("Request Url "+req_url.substring(0, req_url.indexOf("&apiKey=")));

        // Request a JSON object response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, req_url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Only users flagged as admin (set from IntroActivity) see the raw
                        // response in a toast.
                        if(prefs.isUserTypeAdmin())
                            Utility.Toast(ChartActivity.this,"Response  " +response.toString());

                        try {

                            // getJSONObject throws JSONException when a pair key is missing, which
                            // jumps to the catch block and shows the reload layout.
                            JSONObject jsonData = response.getJSONObject(optionOne);

                            JSONObject jsonDataReverse = response.getJSONObject(optionTwo);

                            // Entries are appended in the order keys() yields them. That order
                            // becomes the x order on the chart.
                            Iterator<String> it = jsonData.keys();

                            while (it.hasNext())
                            {
                                String key = it.next();

                                String value = jsonData.getString(key);
                                // getString returns the value as text whether the JSON holds a
                                // number or a string, and parseFloat then reads it.
                                HistoricData history = new HistoricData(key, Float.parseFloat(value));
                                mHistoricDataList.add(history);
                            }


                            Iterator<String> it2 = jsonDataReverse.keys();

                            while (it2.hasNext())
                            {
                                String key = it2.next();
                                String value = jsonDataReverse.getString(key);
                                HistoricData history = new HistoricData(key, Float.parseFloat(value));
                                mHistoricDataListReverse.add(history);
                            }



                            // Only the chosen pair is drawn here. The reverse list waits for
                            // swapCountry.
                            fillChartData(mHistoricDataList);
                            findViewById(R.id.dataLayout).setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utility.Toast(ChartActivity.this,"An error occurred please try again");
                            Utility.logCatMsg("Error occurred at Chart Activity "+e.getMessage());
                            findViewById(R.id.reloadDataLayout).setVisibility(View.VISIBLE);

                        }
                        // Hidden on both the success path and the parse-failure path.
                        progrssBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Utility.logCatMsg("Error occurred at Chart Activity "+error.toString());
                progrssBar.setVisibility(View.GONE);
                //handle error here
                findViewById(R.id.reloadDataLayout).setVisibility(View.VISIBLE);

                // networkResponse is null when no HTTP reply arrived, so the body is logged only
                // when a server actually answered.
                NetworkResponse response = error.networkResponse;

                if (response != null && response.data != null) {
                    // The bytes are decoded with the platform default charset.
                    String json = new String(response.data);
                    Utility.logCatMsg("Error "+json);

                    if(prefs.isUserTypeAdmin())
                        Utility.Toast(ChartActivity.this,"Error Result " +json);
                }
            }
        });

// The app shares one RequestQueue.
        RequestQueue queue = ((App) getApplication()).getRequestQueue();

// Add the request to the RequestQueue.
        queue.add(jsonObjectRequest);
    }

    /**
     * Rebuilds the chart from the given list, which shadows the field of the same name. Each value
     * becomes an Entry whose x is its index, so a list of 5 gives x 0 to 4. An empty list produces
     * an empty data set.
     */
    private void fillChartData(ArrayList<HistoricData> mHistoricDataList) {
        // now fill data ...

        if(chart != null)
        {
            if (chart.getData() != null) {
                // Old values are dropped first so a redraw after a swap or reload does not keep
                // the previous set.
                chart.getData().clearValues();
            }

            chart.clear();

            List<Entry> values = new ArrayList<>();

            for (int i = 0; i < mHistoricDataList.size(); i++) {

                // The x value is the index, not a date. The active ValueFormatter maps it back to
                // a label.
                values.add(new Entry(i, mHistoricDataList.get(i).getValue()));
            }

            LineDataSet set;

            set=new LineDataSet(values,fromCountryCode+" "+toCountryCode);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setColor(getResources().getColor(R.color.colorPrimary));
            set.setFillColor(getResources().getColor(R.color.colorPrimaryTransparent));
            // Fills the area under the line with the transparent primary color.
            set.setDrawFilled(true);


            LineData data = new LineData(set);
            chart.setData(data);

            // Forces the chart to redraw with the new data.
            chart.invalidate();


            long agTime = new Date().getTime()/MSEC_DAY;
        }


    }

    /**
     * Casts the axis value to int, which truncates it, and returns that entry's key. For example,
     * 4.0 gives the key of the fifth entry. It reads the field mHistoricDataList, not the list
     * passed to fillChartData.
     */
    private class DateAxisValueFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {

            return mHistoricDataList.get((int) value).getKey();

        }
    }

    /**
     * Same lookup against mHistoricDataListReverse; installed by swapCountry while the reverse
     * pair is drawn.
     */
    private class DateAxisValueFormatterReverse extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {

            return mHistoricDataListReverse.get((int) value).getKey();

        }
    }


    public static final long MSEC_DAY =
            DateUtils.DAY_IN_MILLIS;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles between the two directions using isSwap. The first call shows the reverse pair, and
     * the next call restores the original header, description and data.
     */
    public void swapCountry(View view) {

        //first check swaping and data also ...

        if(isSwap)
        {
            currencyCode1.setText(toCountryCode);
            currencyCode2.setText(fromCountryCode);


            currencyName1.setText(toCountryName);
            currencyName2.setText(fromCountryName);

            currencyFlag1.setImageResource(toCountryIcon);
            currencyFlag2.setImageResource(fromCountryIcon);

            // The formatter is swapped before the redraw so axis labels are read from the same
            // list that supplies the points.
            chart.getXAxis().setValueFormatter(new DateAxisValueFormatterReverse());

            Description description = chart.getDescription();
            description.setText(fromCountryName);

            // If no response has arrived yet, this list is empty and the chart gets an empty data
            // set.
            fillChartData(mHistoricDataListReverse);

            isSwap = false;

        }
        else
            {
                currencyCode2.setText(toCountryCode);
                currencyCode1.setText(fromCountryCode);


                currencyName2.setText(toCountryName);
                currencyName1.setText(fromCountryName);

                currencyFlag2.setImageResource(toCountryIcon);
                currencyFlag1.setImageResource(fromCountryIcon);

                chart.getXAxis().setValueFormatter(new DateAxisValueFormatter());

                Description description = chart.getDescription();
                description.setText(toCountryName);

                fillChartData(mHistoricDataList);

                isSwap = true;

        }
    }

    /**
     * Requests one native ad. When it loads, the ad is shown in the template with a white
     * background, and the nativeLayout container is made visible only at that point.
     */
    private void nativeAdWork() {
        AdLoader adLoader = new AdLoader.Builder(ChartActivity.this, getResources().getString(R.string.admob_native_advance_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.white));

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(color).build();


                        TemplateView template = findViewById(R.id.my_template);
                        findViewById(R.id.nativeLayout).setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }

                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
