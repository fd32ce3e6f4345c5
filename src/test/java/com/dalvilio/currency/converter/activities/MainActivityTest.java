/*
 * Robolectric tests drive MainActivity against a local rate server started before each test,
 * checking the three converted amounts, the keypad, currency picking, offline behaviour, error
 * replies, the chart, list, privacy and store intents, the every-third-start rate dialog and the
 * admin raw-reply toast. Each test builds its own activity, and most use startLoaded, which blocks
 * until the asynchronous rate fetch has filled the screen. Views are read through text and tapped
 * through press, and stored values are checked through a SharedPrefs built on the test
 * application.
 */
package com.dalvilio.currency.converter.activities;

import static com.dalvilio.currency.converter.activities.AppTestSupport.goOffline;
import static com.dalvilio.currency.converter.activities.AppTestSupport.pick;
import static com.dalvilio.currency.converter.activities.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.currencypicker.CurrencyPicker;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so this context and the prefs below are built
     * again for every test method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(context);

    @Before
    public void startServer() throws Exception {
        // Runs before every test so that each activity built below has a server to fetch from;
        // goOffline and the prefs edits in single tests are made after this.
        AppTestSupport.startRateServer();
    }

    private MainActivity startLoaded() throws InterruptedException {
        // setup() drives the activity through its start lifecycle; the rate request it sends
        // answers asynchronously, so the screen is not filled when this returns.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first amount field reads 1 only once the load has finished (the error test shows it
        // stays empty after a failed reply), so waiting for it keeps later assertions from racing
        // the fetch.
        waitFor(() -> text(activity, R.id.editText1).equals("1"));
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the views in the order given, so a sequence of keypad ids types a number digit by
     * digit.
     */
    private static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void startShowsTheSavedCurrenciesAndFetchedRates() throws Exception {
        MainActivity activity = startLoaded();
        assertEquals("EUR", text(activity, R.id.currencyCode1));
        assertEquals("USD", text(activity, R.id.currencyCode2));
        assertEquals("British Pound", text(activity, R.id.currencyName3));
        // EUR_USD = 1 / 0.9215 and EUR_GBP = 0.7862 / 0.9215 from stubs/rate-server/rates.properties
        assertEquals("$ 1.085", text(activity, R.id.editText2));
        // The GBP rate 0.7862 / 0.9215 is about 0.85317, shown to three decimals as 0.853.
        assertEquals("£ 0.853", text(activity, R.id.editText3));
        // The stored rate keeps five decimals, unlike the three shown on screen.
        assertEquals("1.08519", prefs.getCountry2CurrencyRate());
        assertEquals("Last Update on " + prefs.getLastUpdateTime(), text(activity, R.id.lastUpdateTime));
    }

    @Test
    public void offlineStartShowsTheSavedRates() {
        // These saved rates are all the activity has once the server is cut off, so the fields
        // show them as stored: 0.5 becomes $ 0.500 and 2 becomes £ 2.000.
        prefs.setCountry2CurrencyRate("0.5");
        prefs.setCountry3CurrencyRate("2");
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", text(activity, R.id.editText1));
        assertEquals("$ 0.500", text(activity, R.id.editText2));
        assertEquals("£ 2.000", text(activity, R.id.editText3));
    }

    @Test
    public void keypadConvertsTheTypedAmount() throws Exception {
        MainActivity activity = startLoaded();
        View keypad = activity.findViewById(R.id.keypadLayout);
        assertEquals(View.GONE, keypad.getVisibility());
        // The keypad starts hidden and this button shows it.
        press(activity, R.id.keyPad);
        assertEquals(View.VISIBLE, keypad.getVisibility());

        // Typing 1, 2, dot and 5 gives 12.5; 12.5 × 1.08519 = 13.564875, shown as $ 13.565, and
        // 12.5 × 0.85317 ≈ 10.665 for pounds.
        press(activity, R.id.btutton1, R.id.btutton2, R.id.btuttonDot, R.id.btutton5);
        assertEquals("12.5", text(activity, R.id.editText1));
        assertEquals("$ 13.565", text(activity, R.id.editText2));
        assertEquals("£ 10.665", text(activity, R.id.editText3));

        // A second decimal point is rejected with a toast rather than added to 12.5.
        press(activity, R.id.btuttonDot);
        assertEquals("Invalid number", ShadowToast.getTextOfLatestToast());
        // Two backspaces remove the 5 and then the dot, leaving 12.
        press(activity, R.id.backPress, R.id.backPress);
        assertEquals("12", text(activity, R.id.editText1));

        // The first back press only hides the keypad; only a back press with the keypad hidden
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, keypad.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingACurrencyShowsSavesAndRefetches() throws Exception {
        MainActivity activity = startLoaded();
        press(activity, R.id.countrySelectTwo);
        // Picks the entry at position 3, which the assertions below show is the Japanese yen.
        CurrencyPicker picker = pick(activity, 3);

        // After the pick the picker fragment is no longer attached.
        assertFalse(picker.isAdded());
        assertEquals("JPY", text(activity, R.id.currencyCode2));
        assertEquals("Japanese Yen", prefs.getCountry2Name());
        assertEquals(R.drawable.flag_jpy, prefs.getCountry2Icon());
        // The new pair is fetched asynchronously, so the test waits; 151.32 / 0.9215 ≈ 164.2105,
        // shown as ¥ 164.211.
        waitFor(() -> text(activity, R.id.editText2).equals("¥ 164.211"));
    }

    @Test
    public void offlinePickChangesNothing() throws Exception {
        MainActivity activity = startLoaded();
        goOffline();
        press(activity, R.id.countrySelectOne);
        pick(activity, 3);
        // Offline, the pick is refused with the no-internet toast and neither the shown code nor
        // the saved code changes.
        assertEquals(context.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertEquals("EUR", text(activity, R.id.currencyCode1));
        assertEquals("EUR", prefs.getCountry1Code());

        press(activity, R.id.viewMoreLayout, R.id.graphView2);
        // Offline, neither the list screen nor the chart is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void replyWithoutAPairToastsAndTheNextKeyReloads() throws Exception {
        // A third code for which the test expects the reply to give the error toast and leave the
        // amount empty.
        prefs.setCountry3Code("XXX");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error occurred please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.editText1));

        // Clears the earlier toast so the next wait only ends on a toast raised by the key press.
        ShadowToast.reset();
        // With no loaded rates a digit key does not type; it starts another load, which fails the
        // same way.
        press(activity, R.id.btutton7);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", text(activity, R.id.editText1));

        // Both the stored code and the shown code are set back, after which the reload button
        // loads the screen normally.
        prefs.setCountry3Code("GBP");
        ((TextView) activity.findViewById(R.id.currencyCode3)).setText("GBP");
        press(activity, R.id.reloadBtn);
        waitFor(() -> text(activity, R.id.editText1).equals("1"));
    }

    @Test
    public void chartButtonsOpenTheChartForTheirPair() throws Exception {
        MainActivity activity = startLoaded();
        press(activity, R.id.graphView3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The second chart button opens the chart for the base against the third currency, EUR to
        // GBP here, with the GBP flag passed along.
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("EUR", intent.getStringExtra("fromCountryCode"));
        assertEquals("GBP", intent.getStringExtra("toCountryCode"));
        assertEquals(R.drawable.flag_gbp, intent.getIntExtra("toCountryIcon", 0));

        press(activity, R.id.viewMoreLayout);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Euro", intent.getStringExtra("fromCountryName"));
    }

    @Test
    public void privacyPolicyAndRateUsOpenTheirPages() throws Exception {
        MainActivity activity = startLoaded();
        press(activity, R.id.privacyPolicy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(context.getString(R.string.privacyPolicy)), intent.getData());

        press(activity, R.id.rateUs);
        // By default Rate Us opens the store listing through a market: link for this package.
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app the listing opens as a web page.
        String web = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers only a browser for the web listing; with checkActivities(true) Robolectric
        // throws when no activity resolves an intent, so the market link now fails and the web
        // address is opened instead.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(activity, R.id.rateUs);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsDialogShowsOnEveryThirdStart() throws Exception {
        startLoaded();
        startLoaded();
        // After two starts the latest dialog is another one, without the RateNow view.
        assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.RateNow));
        MainActivity third = startLoaded();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Tapping RateNow closes the dialog, leaves the stored rate click count at 2 and opens the
        // store listing from the third activity.
        dialog.findViewById(R.id.RateNow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, prefs.getRateClickCount());
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(third).getNextStartedActivity().getDataString());
    }

    @Test
    public void adminSeesTheRawReply() throws Exception {
        prefs.setUserTypeAdmin(true);
        startLoaded();
        // In admin mode the raw JSON reply is toasted, starting with the EUR_USD rate.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Response  {\"EUR_USD\":1.08519"));
    }
}
