/*
 * Runs a three-slot currency converter screen: slot 1 is the base currency, and slots 2 and 3 show
 * its value converted at rates fetched over HTTP. The chosen currencies (name, code, symbol, flag)
 * and the last fetched rates are kept in SharedPrefs, so onCreate restores them and falls back to
 * the stored rates when offline. Choosing a currency or pressing reload calls GetCurrencyRate,
 * whose response stores both rates. The on-screen keypad builds a number in userInput, and
 * onButtonClick multiplies it by those stored rates. Other buttons open chart, more-rates, privacy
 * and store pages, and a rating dialog appears on some launches.
 */
package com.dalvilio.currency.converter.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.voicegps.currency.converter.R;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalvilio.currency.converter.currencypicker.CurrencyPicker;
import com.dalvilio.currency.converter.currencypicker.CurrencyPickerListener;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;
import com.dalvilio.currency.converter.utility.ConnectionDetector;
import com.dalvilio.currency.converter.utility.Utility;
import com.dalvilio.currency.converter.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * One picker per slot, each with its own listener, so a selection updates only that slot's
     * views and prefs.
     */
    private CurrencyPicker mCurrencyPicker1, mCurrencyPicker2, mCurrencyPicker3;
    /**
     * The editText fields are TextViews written only by code: the typed amount in slot 1 and the
     * converted amounts in slots 2 and 3.
     */
    TextView currencyName1, currencyCode1, currencyName2, currencyCode2, currencyName3, currencyCode3,
            editText1, editText2, editText3, lastUpdateTime;
    CircleImageView currencyFlag2, currencyFlag1, currencyFlag3;

    LinearLayout scoller, keypadLayout;
    int selectedCountryLayout = 0;
    SharedPrefs mPrefs;

    /**
     * Holds the digits and at most one dot typed on the keypad, and is emptied after each
     * successful fetch; it can also hold the "$" marker described below.
     */
    String userInput = "";
    ImageView graphView2, graphView3;

    ProgressDialog progressDialog;

    /**
     * Rates for one unit of the slot 1 currency from the last response; conversion reads the
     * string copies saved in mPrefs, not these fields.
     */
    double country2CurrencyValue = 0;
    double country3CurrencyValue = 0;
    /**
     * True while the keypad is shown, so a back press hides the keypad instead of closing the
     * screen.
     */
    boolean isSlideUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPrefs = new SharedPrefs(this);
        mCurrencyPicker1 = CurrencyPicker.newInstance("Select Currency");
        mCurrencyPicker2 = CurrencyPicker.newInstance("Select Currency");
        mCurrencyPicker3 = CurrencyPicker.newInstance("Select Currency");

        currencyCode1 = findViewById(R.id.currencyCode1);
        currencyCode2 = findViewById(R.id.currencyCode2);
        currencyCode3 = findViewById(R.id.currencyCode3);
        currencyName1 = findViewById(R.id.currencyName1);
        currencyName2 = findViewById(R.id.currencyName2);
        currencyName3 = findViewById(R.id.currencyName3);
        currencyFlag1 = findViewById(R.id.currencyFlag1);
        currencyFlag2 = findViewById(R.id.currencyFlag2);
        currencyFlag3 = findViewById(R.id.currencyFlag3);

        scoller = findViewById(R.id.scoller);
        keypadLayout = findViewById(R.id.keypadLayout);

        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);

        graphView2 = findViewById(R.id.graphView2);
        graphView3 = findViewById(R.id.graphView3);

        bannerAdWork();
        lastUpdateTime = findViewById(R.id.lastUpdateTime);
        // The time comes from prefs and is written on each successful fetch, so it survives
        // restarts and still shows when offline.
        lastUpdateTime.setText("Last Update on " + mPrefs.getLastUpdateTime());


        // Each slot row opens its own picker; all three use the same fragment tag.
        findViewById(R.id.countrySelectOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrencyPicker1.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

        findViewById(R.id.countrySelectTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrencyPicker2.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

        findViewById(R.id.countrySelectThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrencyPicker3.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

        findViewById(R.id.reloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches with the codes currently displayed; when the connection check fails,
                // nothing happens.
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this))
                    GetCurrencyRate(currencyCode1.getText().toString(), currencyCode2.getText().toString(), currencyCode3.getText().toString());
            }
        });

        findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy URL is read from a string resource.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacyPolicy)));
                startActivity(intent);
            }
        });

        findViewById(R.id.keyPad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keypadLayout.setVisibility(View.VISIBLE);
                isSlideUp = true;
            }
        });

        findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: URI needs an installed store app; if no activity handles it,
                    // ActivityNotFoundException triggers the web URL fallback with the same
                    // package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

                }
            }
        });

        findViewById(R.id.viewMoreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewMoreActivity receives only slot 1's currency: code and name come from the
                // text views, icon and symbol from prefs.
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, ViewMoreActivity.class);
                    intent.putExtra("fromCountryCode", currencyCode1.getText().toString());
                    intent.putExtra("fromCountryName", currencyName1.getText().toString());
                    intent.putExtra("fromCountryIcon", mPrefs.getCountry1Icon());
                    intent.putExtra("fromCountrySymbol", mPrefs.getCountry1Symbol());
                    startActivity(intent);
                }

            }
        });

        // Tapping the amounts area also reveals the keypad.
        scoller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keypadLayout.setVisibility(View.VISIBLE);
                isSlideUp = true;
            }
        });

        mCurrencyPicker1.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                // Dismissed before the connection check, so the dialog closes even when the
                // selection is then dropped.
                mCurrencyPicker1.dismiss();
                // When offline, the selection is discarded and the slot and prefs keep their old
                // values. Otherwise all four values are shown and persisted so
                // setSelectedCountriesData restores them on the next launch. The amounts are then
                // cleared until new rates arrive, and a full fetch runs, because a new base
                // changes both rates.
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    currencyCode1.setText(code);
                    currencyName1.setText(name);
                    currencyFlag1.setImageResource(flagDrawableResID);

                    mPrefs.setCountry1Name(name);
                    mPrefs.setCountry1Code(code);
                    mPrefs.setCountry1Symbol(symbol);
                    mPrefs.setCountry1Icon(flagDrawableResID);
                    resetEditText();
                    GetCurrencyRate(currencyCode1.getText().toString(), currencyCode2.getText().toString(), currencyCode3.getText().toString());
                }

            }
        });

        // Same flow as slot 1 but for slot 2; the full fetch still runs because one request
        // returns both rates.
        mCurrencyPicker2.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                mCurrencyPicker2.dismiss();
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    currencyCode2.setText(code);
                    currencyName2.setText(name);
                    currencyFlag2.setImageResource(flagDrawableResID);
                    mPrefs.setCountry2Name(name);
                    mPrefs.setCountry2Code(code);
                    mPrefs.setCountry2Symbol(symbol);
                    mPrefs.setCountry2Icon(flagDrawableResID);
                    resetEditText();
                    GetCurrencyRate(currencyCode1.getText().toString(), currencyCode2.getText().toString(), currencyCode3.getText().toString());
                }

            }
        });

        // Same flow for slot 3.
        mCurrencyPicker3.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                mCurrencyPicker3.dismiss();
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    currencyCode3.setText(code);
                    currencyName3.setText(name);
                    currencyFlag3.setImageResource(flagDrawableResID);

                    mPrefs.setCountry3Name(name);
                    mPrefs.setCountry3Code(code);
                    mPrefs.setCountry3Symbol(symbol);
                    mPrefs.setCountry3Icon(flagDrawableResID);

                    resetEditText();
                    GetCurrencyRate(currencyCode1.getText().toString(), currencyCode2.getText().toString(), currencyCode3.getText().toString());
                }

            }
        });


        graphView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    // Opens the chart for the pair slot 1 to slot 2; icons come from prefs because
                    // the flag views hold no resource id to read back.
                    Intent intent = new Intent(MainActivity.this, ChartActivity.class);
                    intent.putExtra("fromCountryCode", currencyCode1.getText().toString());
                    intent.putExtra("fromCountryName", currencyName1.getText().toString());
                    intent.putExtra("fromCountryIcon", mPrefs.getCountry1Icon());

                    intent.putExtra("toCountryCode", currencyCode2.getText().toString());
                    intent.putExtra("toCountryName", currencyName2.getText().toString());
                    intent.putExtra("toCountryIcon", mPrefs.getCountry2Icon());
                    startActivity(intent);
                }
            }
        });

        graphView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.isConnectingToInternetWithErrorMessage(MainActivity.this)) {
                    // Opens the chart for the pair slot 1 to slot 3.
                    Intent intent = new Intent(MainActivity.this, ChartActivity.class);
                    intent.putExtra("fromCountryCode", currencyCode1.getText().toString());
                    intent.putExtra("fromCountryName", currencyName1.getText().toString());
                    intent.putExtra("fromCountryIcon", mPrefs.getCountry1Icon());

                    intent.putExtra("toCountryCode", currencyCode3.getText().toString());
                    intent.putExtra("toCountryName", currencyName3.getText().toString());
                    intent.putExtra("toCountryIcon", mPrefs.getCountry3Icon());
                    startActivity(intent);
                }
            }
        });


        // setCurrencyValues reads the codes straight from prefs because the code text views are
        // only filled by setSelectedCountriesData on the next line; the fetch is asynchronous, so
        // its result lands after both have run.
        setCurrencyValues();
        setSelectedCountriesData();
        RateUsDialog();
    }

    /**
     * Builds a single query for both pairs. For example, USD, EUR and GBP give q=USD_EUR,USD_GBP.
     * The compact=ultra response is read as a flat object keyed by those same pair strings.
     */
    private void GetCurrencyRate(String fromCountryCode, String countryCode2, String countryCode3) {
        final String countryTwo = fromCountryCode + "_" + countryCode2;
        final String countryThree = fromCountryCode + "_" + countryCode3;
        String requestParam = countryTwo + "," + countryThree;
        // A new non-cancelable dialog is created on each call and blocks input until one of the
        // two listeners dismisses it.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Service setting 0 is the base URL prefix, and setting 1 is appended as the apiKey value.
        String requestUrlWithoutKey = Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + requestParam + "&compact=ultra";
        String requestUrl = requestUrlWithoutKey + "&apiKey=" + Utility.getRateServiceSetting(1);
        // The API key is left out of the log
        Utility.logCatMsg("Request Url " + requestUrlWithoutKey);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utility.logCatMsg(" Response " + response.toString());
                // Admin users also see the raw response in a toast.
                if (mPrefs.isUserTypeAdmin()) {
                    Utility.Toast(MainActivity.this, "Response  " + response.toString());
                }
                try {
                    // getDouble throws JSONException when a pair key is missing or not numeric,
                    // which the catch below handles. For example, {"USD_EUR":0.9,"USD_GBP":0.8}
                    // makes slot 2 show its symbol followed by 0.900.
                    country2CurrencyValue = response.getDouble(countryTwo);
                    country3CurrencyValue = response.getDouble(countryThree);
                    // The display is reset to one unit of the base, and userInput is emptied so
                    // the next key press starts a new number.
                    editText1.setText("1");
                    userInput = "";
                    editText2.setText(mPrefs.getCountry2Symbol() + " " + String.format("%.3f", country2CurrencyValue));
                    editText3.setText(mPrefs.getCountry3Symbol() + " " + String.format("%.3f", country3CurrencyValue));
                    // Rates are stored as strings and parsed back by onButtonClick and the offline
                    // path; slot 1 is always "1" because it is the base.
                    mPrefs.setCountry1CurrencyRate("1");
                    mPrefs.setCountry2CurrencyRate(country2CurrencyValue + "");
                    mPrefs.setCountry3CurrencyRate(country3CurrencyValue + "");
                    mPrefs.setLastUpdateTime(Utility.getCurrentDateTime());
                    lastUpdateTime.setText("Last Update on " + mPrefs.getLastUpdateTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mPrefs.isUserTypeAdmin()) {
                        Utility.Toast(MainActivity.this, "Error occurred " + e.getMessage());
                    } else {
                        Utility.Toast(MainActivity.this, "An error occurred please try again");
                    }
                    Utility.logCatMsg("Error occurred at MainActivity " + e.getMessage());
                    // Marks the rates as missing so the next key press reloads them
                    userInput = "$";

                }
                // Reached after both success and a parse failure, so the blocking dialog always
                // closes on this path.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.logCatMsg("Error " + error.getMessage());
                progressDialog.dismiss();

                // Only an error that carries a response body produces a toast; when
                // networkResponse is null, as with a timeout or no connection, the error is just
                // logged and the dialog closes.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // The body bytes are decoded with the platform default charset.
                    String jsonError = new String(response.data);
                    Utility.logCatMsg("Error " + jsonError);

                    if (mPrefs.isUserTypeAdmin()) {
                        Utility.Toast(MainActivity.this, "Error occurred " + jsonError);
                    } else {
                        Utility.Toast(MainActivity.this, "An error occurred please try again");
                    }
                }

            }
        });
        // Every call shares the app's one queue.
        RequestQueue requestQueue = ((App) getApplication()).getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Copies each slot's stored code, name and flag into its views.
     */
    private void setSelectedCountriesData() {

        currencyCode1.setText(mPrefs.getCountry1Code());
        currencyName1.setText(mPrefs.getCountry1Name());
        currencyFlag1.setImageResource(mPrefs.getCountry1Icon());

        currencyCode2.setText(mPrefs.getCountry2Code());
        currencyName2.setText(mPrefs.getCountry2Name());
        currencyFlag2.setImageResource(mPrefs.getCountry2Icon());


        currencyCode3.setText(mPrefs.getCountry3Code());
        currencyName3.setText(mPrefs.getCountry3Name());
        currencyFlag3.setImageResource(mPrefs.getCountry3Icon());

    }


    /**
     * Blanks all three amounts while a new fetch is pending.
     */
    private void resetEditText() {
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
    }

    /**
     * Each digit button's label is appended to userInput; findViewById on the clicked view returns
     * that view itself when the ids match, so each textViewN is the pressed button.
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {

            case R.id.btutton0:
                TextView textView1 = v.findViewById(R.id.btutton0);
                userInput = userInput + textView1.getText().toString();
                break;
            case R.id.btutton1:
                TextView textView2 = v.findViewById(R.id.btutton1);
                userInput = userInput + textView2.getText().toString();
                break;
            case R.id.btutton2:
                TextView textView3 = v.findViewById(R.id.btutton2);
                userInput = userInput + textView3.getText().toString();
                break;
            case R.id.btutton3:
                TextView textView4 = v.findViewById(R.id.btutton3);
                userInput = userInput + textView4.getText().toString();
                break;
            case R.id.btutton4:
                TextView textView5 = v.findViewById(R.id.btutton4);
                userInput = userInput + textView5.getText().toString();
                break;
            case R.id.btutton5:
                TextView textView6 = v.findViewById(R.id.btutton5);
                userInput = userInput + textView6.getText().toString();
                break;
            case R.id.btutton6:
                TextView textView7 = v.findViewById(R.id.btutton6);
                userInput = userInput + textView7.getText().toString();
                break;
            case R.id.btutton7:
                TextView textView8 = v.findViewById(R.id.btutton7);
                userInput = userInput + textView8.getText().toString();
                break;
            case R.id.btutton8:
                TextView textView9 = v.findViewById(R.id.btutton8);
                userInput = userInput + textView9.getText().toString();
                break;
            case R.id.btutton9:
                TextView textView10 = v.findViewById(R.id.btutton9);
                userInput = userInput + textView10.getText().toString();
                break;
            case R.id.btuttonDot:
                TextView textView11 = v.findViewById(R.id.btuttonDot);
                // A second dot is rejected with a toast, and the conversion below reruns with the
                // unchanged input.
                if (!userInput.contains(".")) {
                    userInput = userInput + textView11.getText().toString();
                } else {
                    Utility.Toast(this, "Invalid number");
                }
                break;
            case R.id.backPress:
                // Backspace drops the last typed character.
                userInput = removeLastCharacter(userInput);
                break;
        }
        // "$" is set after a failed rate response; reload the rates instead of converting
        if (userInput.contains("$")) {
            GetCurrencyRate(currencyCode1.getText().toString(), currencyCode2.getText().toString(), currencyCode3.getText().toString());
            userInput = "";
            return;
        }

        try {
            // Converts with the stored rates. For example, input "2.5" and a stored slot 2 rate of
            // "0.9" give 2.25, shown as the slot 2 symbol followed by 2.250.
            if (!userInput.trim().equals("")) {
                // This only happens when a dot is pressed first; the input becomes "0.", which
                // parses as 0.0.
                if (userInput.trim().startsWith(".")) {
                    userInput = "0.";
                }
                double userInputValue = Double.valueOf(userInput);
                double val2 = userInputValue * Double.valueOf(mPrefs.getCountry2CurrencyRate());
                String country2CurrencyValue = mPrefs.getCountry2Symbol() + " " + String.format("%.3f", val2);
                double val3 = userInputValue * Double.valueOf(mPrefs.getCountry3CurrencyRate());
                String country3CurrencyValue = mPrefs.getCountry3Symbol() + " " + String.format("%.3f", val3);

                editText1.setText(userInput.trim());
                editText2.setText(country2CurrencyValue);
                editText3.setText(country3CurrencyValue);

            } else {
                // Empty input, for example after backspacing everything, shows zeros in all three
                // slots.
                editText1.setText("0");
                editText2.setText("0");
                editText3.setText("0");
            }
        } catch (Exception e) {
            userInput = "0";
            editText1.setText("0");
            editText2.setText("0");
            editText3.setText("0");
            Utility.logCatMsg("Exception " + e.getMessage());
        }
    }


    /**
     * Returns null or empty input unchanged; otherwise drops one character, so "12." becomes "12".
     */
    public String removeLastCharacter(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }


    /**
     * When online, fetches fresh rates using the stored codes. When offline, shows one unit of the
     * base beside the stored rates, formatted to three decimals. Flags are set in both cases.
     */
    private void setCurrencyValues() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            GetCurrencyRate(mPrefs.getCountry1Code(), mPrefs.getCountry2Code(), mPrefs.getCountry3Code());
        } else {
            editText1.setText("1");
            // The stored rate strings are the ones written by the last successful fetch.
            editText2.setText(mPrefs.getCountry2Symbol() + " " + String.format("%.3f", Double.parseDouble(mPrefs.getCountry2CurrencyRate())));
            editText3.setText(mPrefs.getCountry3Symbol() + " " + String.format("%.3f", Double.parseDouble(mPrefs.getCountry3CurrencyRate())));
        }
        currencyFlag1.setImageResource(mPrefs.getCountry1Icon());
        currencyFlag2.setImageResource(mPrefs.getCountry2Icon());
        currencyFlag3.setImageResource(mPrefs.getCountry3Icon());
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open keypad; only a later one finishes the screen.
        if (isSlideUp) {
            isSlideUp = false;
            keypadLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Runs only with connectivity and while Rate Now has been pressed fewer than 3 times. The
     * stored counter rises on each such launch, and the dialog appears only when the counter is a
     * multiple of 3: counts 0 and 3 show it, while 1 and 2 skip it.
     */
    private void RateUsDialog() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            if (mPrefs.getRateClickCount() < 3) {
                if (mPrefs.getCount() % 3 == 0) {
                    View customView = getLayoutInflater().inflate(R.layout.rate_us_dialog_layout, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(customView);

                    Button rateNow = customView.findViewById(R.id.RateNow);


                    final AlertDialog alertDialog = builder.create();

                    rateNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each Rate Now press counts; once the count reaches 3, the outer
                            // check stops the dialog for good.
                            mPrefs.setRateClickCount(mPrefs.getRateClickCount() + 1);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException activityNotFoundException) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

                            }
                            alertDialog.dismiss();
                        }
                    });
                    customView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // The transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.show();
                    // The counter is advanced in both branches, so the multiple-of-3 spacing holds
                    // whether or not the dialog was shown.
                    mPrefs.setCount(mPrefs.getCount() + 1);
                } else {
                    mPrefs.setCount(mPrefs.getCount() + 1);
                }
            }
        }


    }

    /**
     * Moves the view down by its current height over 300 ms; fillAfter keeps it drawn at the end
     * position, though its layout position does not change.
     */
    private void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }

    /**
     * Loads the banner in R.id.adView with a default ad request.
     */
    private void bannerAdWork() {
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

}
