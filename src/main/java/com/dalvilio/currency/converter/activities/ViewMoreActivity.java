/*
 * Shows one base currency and a list of conversion rates from it to the currency codes kept as a
 * comma-separated history in SharedPrefs. On start the base is read from prefs, and
 * findPreSavedCountriesCurrencyRate sends every base_code pair in one GET through the app's shared
 * Volley queue, turns the JSON reply into ModelCurrency rows and hands them to RecyclerViewAdapter
 * through fillRecyclerView. Adding a currency fetches a single pair with GetCurrencyRate and
 * appends its code to the history. Changing the base refetches the saved pairs and stores the new
 * base in prefs only when the reply parses. Once the list holds four or more rows, adding another
 * goes through a rewarded-ad prompt unless a prefs flag allows it, and a native ad is loaded into
 * the layout on start.
 */
package com.dalvilio.currency.converter.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.voicegps.currency.converter.R;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalvilio.currency.converter.adapter.RecyclerViewAdapter;
import com.dalvilio.currency.converter.currencypicker.CurrencyPicker;
import com.dalvilio.currency.converter.currencypicker.CurrencyPickerListener;
import com.dalvilio.currency.converter.currencypicker.ExtendedCurrency;
import com.dalvilio.currency.converter.model.ModelCurrency;
import com.dalvilio.currency.converter.nativetemplates.NativeTemplateStyle;
import com.dalvilio.currency.converter.nativetemplates.TemplateView;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;
import com.dalvilio.currency.converter.utility.ConnectionDetector;
import com.dalvilio.currency.converter.utility.Utility;
import com.dalvilio.currency.converter.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the currency list and acts as the receiver for row taps and row menus through its public
 * listener methods. Every network reply is handled on the callbacks Volley posts back to this
 * activity.
 */
public class ViewMoreActivity extends AppCompatActivity {

    /**
     * The rows given to RecyclerViewAdapter. This code only ever puts ModelCurrency objects here.
     * Each add, remove or refill is followed by notifyDataSetChanged or by a new adapter from
     * fillRecyclerView.
     */
    List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set in onCreateOptionsMenu. It stays null until the menu has been built, which is why
     * showMenuIcon checks it before use.
     */
    MenuItem addItem;

    /**
     * Remembers whether the add icon should be visible, so that onCreateOptionsMenu applies the
     * right state whether it runs before or after showMenuIcon.
     */
    boolean isShowMenuIcon = false;
    /**
     * The drawable resource id of the base currency's flag, taken from prefs and updated when the
     * base changes.
     */
    int defaultSelectedCountryFlag = 0;

    public static final int NUMBER_OF_ADS = 1;

    private AdLoader adLoader;

    CurrencyPicker mCurrencyPicker;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter adapter;
    TextView currencyCode1;
    TextView currencyName1;
    TextView currencyRateTv;
    CircleImageView currencyFlag1;
    SharedPrefs prefs;
    /**
     * The base currency code. It is the first half of every pair key, as in "USD_EUR", both in
     * requests and when reading replies.
     */
    String fromCountryCode;
    /**
     * The code being added by GetCurrencyRate. Its response callback reads this field to append
     * the code to the history.
     */
    String tempCountryCode;
    /**
     * Created anew by each GetCurrencyRate call and dismissed in both its success and error
     * callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * The codes used by the current lookup. It is rebuilt before each request, and the response
     * callbacks walk it to know which pair keys to read.
     */
    ArrayList<String> savedCountryList;


    /**
     * Holds the loaded rewarded ad. It is cleared on a load failure and when the ad's full-screen
     * content is dismissed.
     */
    private RewardedAd mRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);



        // The picker that adds a currency. Its listener is attached below and it is shown from the
        // add action or after a reward.
        mCurrencyPicker = CurrencyPicker.newInstance("Select Currency");
        prefs = new SharedPrefs(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Currency Converter");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mRecyclerView = findViewById(R.id.recycler_view);
        currencyCode1 = findViewById(R.id.currencyCode1);
        currencyName1 = findViewById(R.id.currencyName1);
        currencyRateTv = findViewById(R.id.currencyRateTv);
        currencyFlag1 = findViewById(R.id.currencyFlag1);


        // fromCountryCode must be set before findPreSavedCountriesCurrencyRate runs, because that
        // method builds every pair key from it.
        fromCountryCode = prefs.getMoreViewDefaultCountryCode();

        currencyName1.setText(prefs.getMoreViewDefaultCountryName());
        currencyCode1.setText(prefs.getMoreViewDefaultCountryCode());
        // The header always shows one unit of the base. Each row's value is the rate for that
        // single unit.
        currencyRateTv.setText(prefs.getMoreViewDefaultCountrySymbol() + " 1.0");

        defaultSelectedCountryFlag = prefs.getMoreViewDefaultCountryIcon();
        currencyFlag1.setImageResource(defaultSelectedCountryFlag);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Passing true limits the first lookup to the first two saved codes when the history holds
        // more than one.
        findPreSavedCountriesCurrencyRate(true);


        // A picked currency becomes a ModelCurrency with no value yet. The value is set only when
        // its rate arrives in GetCurrencyRate's callback.
        mCurrencyPicker.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flag) {

                mCurrencyPicker.dismiss();
                // Without a connection the pick is dropped and a toast is shown, so nothing is
                // added to the list or to the history.
                if (ConnectionDetector.isConnectingToInternet(ViewMoreActivity.this)) {

                    ModelCurrency modelCurrency = new ModelCurrency();
                    modelCurrency.setCode(code);
                    modelCurrency.setName(name);
                    modelCurrency.setFlag(flag);
                    modelCurrency.setSymbol(symbol);


                    GetCurrencyRate(code, modelCurrency);
                } else {
                    Utility.Toast(ViewMoreActivity.this, ViewMoreActivity.this.getResources().getString(R.string.no_internet_message));
                }
            }
        });

        nativeAdWork();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Home closes the activity. Its id is not action_add, so the call then falls through to
        // super.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_add) {
            // The picker opens directly while the list has at most three rows or
            // prefs.isRewardedVideoOpen() is true. For example, three rows open the picker, but
            // four rows show the rewarded-video alert.
            if (mRecyclerViewItems.size() > 3 && !prefs.isRewardedVideoOpen()) {
                rewardedVideoAlertMessage();
            } else {
                mCurrencyPicker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
            }

            return true;

        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        addItem = menu.findItem(R.id.action_add);
        // Applies the remembered state, so the add icon stays hidden until a lookup path has
        // called showMenuIcon(true).
        addItem.setVisible(isShowMenuIcon);
        return true;
    }

    /**
     * Shows a toast when there are no rows, then builds the adapter in either case.
     */
    private void insertAdsInMenuItems() {
        if (mRecyclerViewItems.size() == 0) {
            Utility.Toast(this, "No Data Found");
        }

        fillRecyclerView();
    }

    /**
     * The only place an adapter is created, so later notifyDataSetChanged calls depend on this
     * having run. It also hides the loading bar and reveals the add icon. Because the icon appears
     * only from here or just after a call here, the add action cannot run before an adapter
     * exists.
     */
    private void fillRecyclerView() {

        adapter = new RecyclerViewAdapter(this, mRecyclerViewItems, this);
        mRecyclerView.setAdapter(adapter);
        findViewById(R.id.progrssBar).setVisibility(View.GONE);
        showMenuIcon(true);
    }

    private void GetCurrencyRate(String tempCountryCode, final ModelCurrency modelCurrency) {

        // One pair key in the base_code form. For example, a base of "USD" and a picked "EUR" give
        // "USD_EUR", and the reply is read with that same key.
        final String selectedCountry = fromCountryCode + "_" + tempCountryCode;
        this.tempCountryCode = tempCountryCode;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Not cancelable, so the user waits until either Volley callback dismisses it.
        progressDialog.setCancelable(false);

        // Setting 0 is the service's base URL and setting 1 is the key. compact=ultra asks for a
        // reply whose pair keys map straight to numbers, which is why the value is read with
        // getDouble.
        String url = Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + selectedCountry + "&compact=ultra&apiKey=" + Utility.getRateServiceSetting(1);

        // The API key is left out of the logged URL
        Utility.logCatMsg("Request Url " + Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + selectedCountry + "&compact=ultra");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Utility.logCatMsg(" Response " + response.toString());

                        if (prefs.isUserTypeAdmin()) {
                            Utility.Toast(ViewMoreActivity.this, "Response  " + response.toString());
                        }

                        try {

                            // getDouble throws JSONException when the key is missing or not a
                            // number. In that case the row is neither added nor saved to the
                            // history.
                            modelCurrency.setValue((float) response.getDouble(selectedCountry));
                            mRecyclerViewItems.add(modelCurrency);

                            // Uses the adapter that fillRecyclerView created. The list it was
                            // given now holds the new row.
                            adapter.notifyDataSetChanged();

                            // Replaced with an empty list. This method does not add the new code
                            // to it.
                            savedCountryList = new ArrayList<>();
                            // Appends to the stored history. For example, "EUR,GBP" plus a new
                            // "JPY" becomes "EUR,GBP,JPY", while an empty or blank history becomes
                            // just "JPY".
                            if (!prefs.getHistoryList().trim().equals("")) {
                                prefs.setHistoryList(prefs.getHistoryList()
                                        + "," + ViewMoreActivity.this.tempCountryCode);
                            } else {
                                prefs.setHistoryList(ViewMoreActivity.this.tempCountryCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (prefs.isUserTypeAdmin()) {
                                Utility.Toast(ViewMoreActivity.this, "Error occurred " + e.getMessage());
                            } else {
                                Utility.Toast(ViewMoreActivity.this, "An error occurred please try again");
                            }
                            Utility.logCatMsg("Error occurred at ViewMoreActivity "+e.getMessage());

                        }

                        // Dismissed after the try and catch, so the dialog closes whether or not
                        // parsing succeeded.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismissed before anything else, since every error path ends the request.
                progressDialog.dismiss();

                NetworkResponse networkResponse = volleyError.networkResponse;
                // A toast is shown only when the error carries a body. A failure with no response,
                // such as having no connection, only closes the dialog.
                if (networkResponse != null && networkResponse.data != null) {

                    String errorBody = new String(networkResponse.data);
                    Utility.logCatMsg("Error " + errorBody);
                    if (prefs.isUserTypeAdmin()) {
                        Utility.Toast(ViewMoreActivity.this, "Error occurred " + errorBody);
                    } else {
                        Utility.Toast(ViewMoreActivity.this, "An error occurred please try again");
                    }
                }


            }
        });

        // The app shares one request queue
        RequestQueue queue = ((App) getApplication()).getRequestQueue();


        // Add the request to the queue
        queue.add(jsonObjectRequest);


    }

    /**
     * Loads rates from the base to each saved code and fills the list. With isSortFirstTwo set and
     * a history holding commas, only the first two codes are used. For example, base "USD" with
     * history "EUR,GBP,JPY" asks for "USD_EUR,USD_GBP", or for all three pairs when the flag is
     * false.
     */
    private void findPreSavedCountriesCurrencyRate(boolean isSortFirstTwo) {

        // Rebuilt on every call, so a retry after a 403 replaces the earlier code list before the
        // new request goes out.
        savedCountryList = new ArrayList<>();
        String historyList = prefs.getHistoryList();
        String url = "";
        if (!historyList.trim().equals("")) {
            // A history with no comma is a single code and is used whole, whatever the value of
            // isSortFirstTwo.
            if (!historyList.contains(",")) {
                savedCountryList.add(historyList);
            } else {
                String[] historyArray = historyList.split(",");
                if (isSortFirstTwo) {
                    for (int i = 0; i < 2; i++) {
                        savedCountryList.add(historyArray[i]);
                    }
                } else {
                    for (int i = 0; i < historyArray.length; i++) {
                        savedCountryList.add(historyArray[i]);
                    }
                }


            }

            // Joins the pairs with commas into one query value, with no comma before the first
            // pair.
            for (int i = 0; i < savedCountryList.size(); i++) {
                if (i == 0) {
                    url = fromCountryCode + "_" + savedCountryList.get(i);
                } else {
                    url = url + "," + fromCountryCode + "_" + savedCountryList.get(i);
                }

            }

            if (historyList.length() > 0) {

                String tempUrl = Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + url + "&compact=ultra&apiKey=" + Utility.getRateServiceSetting(1);

                // The API key is left out of the logged URL
                Utility.logCatMsg("Request Url " + Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + url + "&compact=ultra");

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, tempUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                Utility.logCatMsg(" Response " + response.toString());

                                if (prefs.isUserTypeAdmin()) {
                                    Utility.Toast(ViewMoreActivity.this, "Response  " + response.toString());
                                }

                                try {

                                    // An error payload is detected by the text "error" anywhere in
                                    // the JSON. A "status" of "403" re-runs the lookup with only
                                    // the first two saved codes, unless it asked for only those.
                                    if ((response.toString()).contains("error")) {

                                        // getString throws JSONException when the error payload
                                        // has no "status" field, so that case ends in the catch
                                        // below.
                                        String status = response.getString("status");
                                        if (status.equals("403") && !isSortFirstTwo) {
                                            findPreSavedCountriesCurrencyRate(true);
                                        }
                                    } else {
                                        for (int i = 0; i < savedCountryList.size(); i++) {
                                            // Codes that have no ExtendedCurrency entry are
                                            // skipped, so their pair is never read from the reply.
                                            ExtendedCurrency extendedCurrency = ExtendedCurrency.getCurrencyByISO(savedCountryList.get(i));
                                            if (extendedCurrency != null) {
                                                ModelCurrency modelCurrency = new ModelCurrency();
                                                modelCurrency.setName(extendedCurrency.getName());
                                                modelCurrency.setSymbol(extendedCurrency.getSymbol());
                                                modelCurrency.setFlag(extendedCurrency.getFlag());
                                                modelCurrency.setCode(extendedCurrency.getCode());

                                                // The key is rebuilt from the base and the
                                                // currency's own code. A missing key throws, which
                                                // jumps to the catch, and any rows already added
                                                // stay in mRecyclerViewItems without an adapter
                                                // being set.
                                                modelCurrency.setValue((float) response.getDouble(fromCountryCode + "_" + modelCurrency.getCode()));
                                                mRecyclerViewItems.add(modelCurrency);
                                            }
                                        }

                                        // Both branches build the adapter so the loading bar is
                                        // hidden and the add icon shown. The empty case adds a
                                        // prompt to refresh.
                                        if (mRecyclerViewItems.size() > 0) {
                                            fillRecyclerView();
                                        } else {
                                            fillRecyclerView();
                                            Utility.Toast(ViewMoreActivity.this, "No Data Found, Swap down to refresh again  ");
                                            showMenuIcon(true);
                                        }


                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (prefs.isUserTypeAdmin()) {
                                        Utility.Toast(ViewMoreActivity.this, "Error  " + e.getMessage());
                                    } else {
                                        Utility.Toast(ViewMoreActivity.this, "An error occurred please try again");
                                    }

                                    Utility.logCatMsg("Error occurred at ViewMoreActivity "+e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                        // A reply that carries no body is ignored here, so the loading bar stays
                        // as it is.
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        // A 403 in the error body retries with the first two saved codes, unless
                        // this lookup asked for only those. Other errors are only logged.
                        if (networkResponse != null && networkResponse.data != null) {

                            String errorString = new String(networkResponse.data);
                            Utility.logCatMsg("Error " + errorString);

                            if (errorString.contains("403") && !isSortFirstTwo) {
                                findPreSavedCountriesCurrencyRate(true);
                            }
                        }


                    }
                });

// The app shares one request queue
                RequestQueue queue = ((App) getApplication()).getRequestQueue();

// Add the request to the queue
                queue.add(jsonObjectRequest);
            } else {
                // Hides the loading bar and reports that no country was found, without building an
                // adapter.
                findViewById(R.id.progrssBar).setVisibility(View.GONE);
                Utility.Toast(ViewMoreActivity.this, ViewMoreActivity.this.getResources().getString(R.string.no_country_found_message));

            }
        } else {
            // An empty history still builds an adapter over the empty list, which makes the add
            // icon available so the first currency can be picked.
            fillRecyclerView();
            Utility.Toast(ViewMoreActivity.this, ViewMoreActivity.this.getResources().getString(R.string.no_country_found_message));
            showMenuIcon(true);
        }

    }

    /**
     * Shows a blocking loader until the rewarded ad loads or fails, then plays it at once. Earning
     * the reward sets the prefs flag and opens the picker, so the currency that was blocked can be
     * added.
     */
    private void loadRewardedVideo() {


        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading Ad..");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, this.getResources().getString(R.string.admob_rewarded_video_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only clears the ad and closes the loader. The user gets no
                        // message and the picker is not opened.
                        mRewardedAd = null;
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        if (mRewardedAd != null) {
                            mProgressDialog.dismiss();
                            mRewardedAd.show(ViewMoreActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    int rewardAmount = rewardItem.getAmount();
                                    String rewardType = rewardItem.getType();

                                    Utility.logCatMsg("on Rewarded");
                                    // Marks in prefs that a reward was earned before the picker is
                                    // opened.
                                    prefs.setRewardedVideoClick(true);
                                    mCurrencyPicker.show(getSupportFragmentManager(), "CURRENCY_PICKER");
                                }
                            });
                        }
                        // Attached after the ad has started showing. Clearing the reference on
                        // dismissal means each loaded ad is shown only once.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                mRewardedAd = null;
                            }
                        });
                    }
                });
    }

    /**
     * Asks the user to watch an ad. The ad is requested only on "Watch AD" with a connection, and
     * the dialog closes on either button.
     */
    private void rewardedVideoAlertMessage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ViewMoreActivity.this);
        alert.setTitle("More Countries are Looked!");
        alert.setMessage("Watch video ad to unlock this.");
        alert.setPositiveButton("Watch AD", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Checks the connection before loading, so the ad loader is never shown while
                // offline.
                if (ConnectionDetector.isConnectingToInternet(ViewMoreActivity.this)) {
                    loadRewardedVideo();

                } else {
                    Utility.Toast(ViewMoreActivity.this, "Turn on your internet connection first");
                }


                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Opens a separate picker for choosing a new base currency. It checks the connection first,
     * and a choice is passed on with isSortFirstTwo set.
     */
    public void changeSelectedCountry(View view) {

        // Built directly rather than through newInstance, so it is given no title string here.
        final CurrencyPicker changeCountry = new CurrencyPicker();
        changeCountry.setListener(new CurrencyPickerListener() {
            @Override
            public void onSelectCurrency(String name, String code, String symbol, int flag) {

                changeCountry.dismiss();


                ModelCurrency modelCurrency = new ModelCurrency();
                modelCurrency.setCode(code);
                modelCurrency.setName(name);
                modelCurrency.setFlag(flag);
                modelCurrency.setSymbol(symbol);


                // Passes the picked currency with no value. Only its code, name, flag and symbol
                // are used to rebase the list.
                changeSelectedCountryUpdateOther(modelCurrency, true);

            }
        });

        if (ConnectionDetector.isConnectingToInternet(ViewMoreActivity.this)) {
            changeCountry.show(getSupportFragmentManager(), "CURRENCY_PICKER");
        } else {
            Utility.Toast(ViewMoreActivity.this, ViewMoreActivity.this.getResources().getString(R.string.no_internet_message));
        }

    }

    /**
     * Refetches the saved codes' rates against a new base and swaps it in only when the reply
     * parses. For example, base "GBP" with history "EUR,USD,JPY" and the flag set asks for
     * "GBP_EUR,GBP_USD".
     */
    private void changeSelectedCountryUpdateOther(final ModelCurrency modelCurrency, boolean isSortFirstTwo) {

        // The progress bar is shown here and hidden again by fillRecyclerView or a failure.
        findViewById(R.id.progrssBar).setVisibility(View.VISIBLE);
        savedCountryList = new ArrayList<>();
        String historyList = prefs.getHistoryList();
        String url = "";
        // With an empty history the base is not changed: the header, the prefs and fromCountryCode
        // keep their old values.
        if (!historyList.trim().equals("")) {
            if (!historyList.contains(",")) {
                savedCountryList.add(historyList);
            } else {
                String[] historyArray = historyList.split(",");
                if (isSortFirstTwo) {
                    for (int i = 0; i < 2; i++) {
                        savedCountryList.add(historyArray[i]);
                    }
                } else {
                    for (int i = 0; i < historyArray.length; i++) {
                        savedCountryList.add(historyArray[i]);
                    }
                }


            }

            // Builds the pairs from the new base's code rather than from fromCountryCode, because
            // fromCountryCode is only replaced after a successful reply.
            for (int i = 0; i < savedCountryList.size(); i++) {
                if (i == 0) {
                    url = modelCurrency.getCode() + "_" + savedCountryList.get(i);
                } else {
                    url = url + "," + modelCurrency.getCode() + "_" + savedCountryList.get(i);
                }

            }

            String tempUrl = Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + url + "&compact=ultra&apiKey=" + Utility.getRateServiceSetting(1);

            // The API key is left out of the logged URL
            Utility.logCatMsg("Request Url " + Utility.getRateServiceSetting(0) + "/api/v7/convert?q=" + url + "&compact=ultra");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, tempUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Utility.logCatMsg(" Response " + response.toString());

                            try {


                                // The list is refilled and the base changed only once every pair
                                // was read. A failed request or reply leaves the old rows and the
                                // old base in place. The pair keys match the ones the request
                                // sent: a chosen base of "GBP" and a saved "EUR" are read as
                                // "GBP_EUR".
                                List<Object> newItems = new ArrayList<>();
                                // Read before the loop, because inside the loop the name
                                // modelCurrency refers to the row being built rather than to the
                                // picked currency.
                                String newCountryCode = modelCurrency.getCode();
                                for (int i = 0; i < savedCountryList.size(); i++) {
                                    ExtendedCurrency extendedCurrency = ExtendedCurrency.getCurrencyByISO(savedCountryList.get(i));
                                    if (extendedCurrency != null) {
                                        ModelCurrency modelCurrency = new ModelCurrency();
                                        modelCurrency.setName(extendedCurrency.getName());
                                        modelCurrency.setSymbol(extendedCurrency.getSymbol());
                                        modelCurrency.setFlag(extendedCurrency.getFlag());
                                        modelCurrency.setCode(extendedCurrency.getCode());

                                        // A missing pair throws before the list is cleared, so the
                                        // old rows stay on screen.
                                        modelCurrency.setValue((float) response.getDouble(newCountryCode + "_" + modelCurrency.getCode()));
                                        newItems.add(modelCurrency);
                                    }
                                }
                                // The list is cleared and refilled in place, and fillRecyclerView
                                // below then binds a new adapter to it.
                                mRecyclerViewItems.clear();
                                mRecyclerViewItems.addAll(newItems);
                                fromCountryCode = newCountryCode;

                                //update first item
                                prefs.setMoreViewDefaultCountryCode(modelCurrency.getCode());
                                // Saving the base's name, flag and symbol along with its code lets
                                // onCreate restore the same header next time.
                                prefs.setMoreViewDefaultCountryName(modelCurrency.getName());
                                prefs.setMoreViewDefaultCountryIcon(modelCurrency.getFlag());
                                prefs.setMoreViewDefaultCountrySymbol(modelCurrency.getSymbol());

                                currencyName1.setText(modelCurrency.getName());
                                currencyCode1.setText(modelCurrency.getCode());
                                currencyRateTv.setText(modelCurrency.getSymbol() + " 1.0");
                                currencyFlag1.setImageResource(modelCurrency.getFlag());
                                // Keeps the flag field in step with the header. The chart intent,
                                // though, reads its icon from prefs.
                                defaultSelectedCountryFlag = modelCurrency.getFlag();

                                // Both branches rebuild the adapter. Unlike the start-up path, the
                                // empty case here does not call showMenuIcon again, because
                                // fillRecyclerView already did.
                                if (mRecyclerViewItems.size() > 0) {
                                    fillRecyclerView();
                                } else {
                                    fillRecyclerView();
                                    Utility.Toast(ViewMoreActivity.this, "No Data Found, Swap down to refresh again ");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Hides the loading bar that this method showed, since
                                // fillRecyclerView is not reached on this path.
                                findViewById(R.id.progrssBar).setVisibility(View.GONE);
                                Utility.Toast(ViewMoreActivity.this, "An error occurred please try again");
                                Utility.logCatMsg("Error occurred at ViewMoreActivity "+e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Hidden up front. A retry started below shows it again when it runs.
                    findViewById(R.id.progrssBar).setVisibility(View.GONE);
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {

                        String errorString = new String(networkResponse.data);

                        Utility.logCatMsg("Error " + errorString);
                        // Only an error body containing "403" triggers a retry, and the retry uses
                        // the first two saved codes, unless this request asked for only those.
                        if (errorString.contains("403") && !isSortFirstTwo) {
                            changeSelectedCountryUpdateOther(modelCurrency, true);
                        }
                    }


                }
            });

// The app shares one request queue
            RequestQueue queue = ((App) getApplication()).getRequestQueue();

// Add the request to the queue
            queue.add(jsonObjectRequest);
        } else {
            // With no saved codes, the list is rebuilt empty and the base stays unchanged.
            fillRecyclerView();
            Utility.Toast(ViewMoreActivity.this, ViewMoreActivity.this.getResources().getString(R.string.no_country_found_message));

        }

    }

    /**
     * Opens the chart for the tapped row, but only when the connection check passes; that check
     * also shows its own message. The "from" side is read from the header views and from prefs,
     * which match the current base after a successful base change.
     */
    public void recyclerAdapterItemClickListener(ModelCurrency modelCurrency) {

        if (ConnectionDetector.isConnectingToInternetWithErrorMessage(ViewMoreActivity.this)) {
            Intent intent = new Intent(ViewMoreActivity.this, ChartActivity.class);
            intent.putExtra("fromCountryCode", currencyCode1.getText().toString());
            intent.putExtra("fromCountryName", currencyName1.getText().toString());
            intent.putExtra("fromCountryIcon", prefs.getMoreViewDefaultCountryIcon());
            intent.putExtra("toCountryCode", modelCurrency.getCode());
            intent.putExtra("toCountryName", modelCurrency.getName());
            intent.putExtra("toCountryIcon", modelCurrency.getFlag());
            startActivity(intent);
        }


    }

    /**
     * Shows a per-row menu whose remove action drops the row at the given position and its code
     * from the history. The position is captured when the menu opens.
     */
    public void recyclerMoreItemClickListener(final int position, final ModelCurrency modelCurrency, View view) {

        PopupMenu popup = new PopupMenu(ViewMoreActivity.this, view);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_remove) {

                    try {
                        // Removing by index shifts the later rows up. Any exception from the
                        // removal is printed and the list is left as the failed call left it.
                        mRecyclerViewItems.remove(position);
                        // Removes the code from the stored history so that later lookups no longer
                        // request it.
                        removeCountryFromHistory(modelCurrency.getCode());
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }
        });

        popup.inflate(R.menu.recycler_item_menu);
        popup.show();

    }


    /**
     * The history is a comma-separated string of codes. Every occurrence of the code is removed,
     * then each run of commas is collapsed to one and any leading or trailing comma is dropped.
     * Removing "GBP" from "EUR,GBP,JPY" gives "EUR,,JPY", then "EUR,JPY". Removing "EUR" gives
     * ",GBP,JPY", then "GBP,JPY".
     */
    private void removeCountryFromHistory(String countryName) {
        // Removes only the first equal entry from the current lookup list. The stored history
        // string is edited separately below.
        savedCountryList.remove(countryName);
        String finalString = prefs.getHistoryList();
        finalString = finalString.replace(countryName, "");
        // Collapses two or more commas in a row into one, which leaves at most a single comma at
        // either end to trim.
        finalString = finalString.replaceAll(",,+", ",");

        StringBuilder myName = new StringBuilder(finalString);

        // Guards charAt. Removing the only code, for example "EUR" from "EUR", leaves an empty
        // string that is saved as is.
        if (finalString.length() > 0) {

            String s = "" + finalString.charAt(0);

            if (s.contains(",")) {
                myName.deleteCharAt(0);
                finalString = myName.toString();
            }

            // Checked again because deleting a leading comma can empty the string, as when "GBP"
            // is removed from ",GBP" and only "," remains.
            if (finalString.length() > 0) {

                s = "" + finalString.charAt((finalString.length() - 1));

                if (s.contains(",")) {
                    // finalString was refreshed from the builder after the first deletion, so this
                    // index is the builder's last character.
                    myName.deleteCharAt((finalString.length() - 1));
                    finalString = myName.toString();
                }

            }
        }

        // Always written back, even when the code was not present, in which case the history is
        // only normalised.
        prefs.setHistoryList(finalString);

    }

    /**
     * Stores the state first, so that a menu built later still applies it, then updates the icon
     * right away if the menu already exists.
     */
    private void showMenuIcon(boolean isShowMenuIcon) {
        this.isShowMenuIcon = isShowMenuIcon;
        if (addItem != null) {
            addItem.setVisible(isShowMenuIcon);
        }

    }


   /**
    * Requests one native ad and, when it arrives, styles the template with a white background and
    * makes its container visible. No failure listener is set, so a failed load changes nothing on
    * screen.
    */
   private void nativeAdWork() {
        AdLoader adLoader = new AdLoader.Builder(this, this.getResources().getString(R.string.admob_native_advance_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        ColorDrawable colorDrawable = new ColorDrawable(ViewMoreActivity.this.getResources().getColor(R.color.white));
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        TemplateView template = findViewById(R.id.my_template);
                        // The container is made visible only after an ad has been received, just
                        // before the ad is bound to the template.
                        findViewById(R.id.nativeLayout).setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);


                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
