/*
 * Robolectric tests drive ViewMoreActivity, which lists saved currency codes against a base
 * currency, over the local rate server. startLoaded and rows force a RecyclerView layout so that
 * the rows bound from each asynchronous reply can be counted and read. The tests cover adding
 * codes from the menu, changing the base from the header, opening a row's chart, removing a row
 * through its popup menu, empty or failing histories, 403 and error-payload replies, and the
 * rewarded ad needed before a fifth row. serveOnly swaps the server's answer mid-test and returns
 * the list of queries it receives, which lets tests count requests.
 */
package com.dalvilio.currency.converter.activities;

import static com.dalvilio.currency.converter.activities.AppTestSupport.pick;
import static com.dalvilio.currency.converter.activities.AppTestSupport.serveOnly;
import static com.dalvilio.currency.converter.activities.AppTestSupport.settle;
import static com.dalvilio.currency.converter.activities.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;
import com.google.android.gms.ads.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewMoreActivityTest {

    private final SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        // Each test starts with the server answering normally; serveOnly later in a test replaces
        // the answer.
        AppTestSupport.startRateServer();
    }

    private static ViewMoreActivity startLoaded(int rows) throws InterruptedException {
        // visible() attaches the window, which the menu clicks and popup used below rely on.
        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class).setup().visible().get();
        // rows re-measures and re-lays out the list on every poll, so new adapter data becomes
        // child views while waiting.
        waitFor(() -> rows(activity).getChildCount() == rows);
        return activity;
    }

    /**
     * Robolectric gives a RecyclerView no layout pass on its own; measuring it at 800 × 1600 and
     * laying it out creates the child views, so getChildCount and getChildAt reflect the bound
     * rows.
     */
    private static RecyclerView rows(ViewMoreActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 800, 1600);
        return recyclerView;
    }

    private static String rowText(ViewMoreActivity activity, int row, int id) {
        return ((TextView) rows(activity).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedCodesAgainstTheBaseAndAddsOne() throws Exception {
        // With the stored defaults the base is USD and the saved codes give two rows, EUR then
        // GBP.
        ViewMoreActivity activity = startLoaded(2);
        assertEquals("USD", ((TextView) activity.findViewById(R.id.currencyCode1)).getText().toString());
        // The header shows the base against itself, so its rate is 1.0.
        assertEquals("$ 1.0", ((TextView) activity.findViewById(R.id.currencyRateTv)).getText().toString());
        assertEquals("EUR", rowText(activity, 0, R.id.currencyCode));
        // Rows show the rate as received, 0.7862, not rounded to three decimals as on the main
        // screen.
        assertEquals("£ 0.7862", rowText(activity, 1, R.id.currencyRate));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        // Adding the entry at position 3 appends JPY to the saved list and a third row at its rate
        // of 151.32.
        pick(activity, 3);
        waitFor(() -> rows(activity).getChildCount() == 3);
        assertEquals("¥ 151.32", rowText(activity, 2, R.id.currencyRate));
        assertEquals("EUR,GBP,JPY", prefs.getHistoryList());
    }

    @Test
    public void headerPicksANewBase() throws Exception {
        ViewMoreActivity activity = startLoaded(2);
        ((View) activity.findViewById(R.id.currencyRateTv).getParent()).performClick();
        // Picking position 2 makes GBP the base; EUR is then 0.9215 / 0.7862 ≈ 1.17209 against it,
        // and the new base is saved with its flag.
        pick(activity, 2);
        waitFor(() -> rowText(activity, 0, R.id.currencyRate).equals("€ 1.17209"));
        assertEquals("£ 1.0", ((TextView) activity.findViewById(R.id.currencyRateTv)).getText().toString());
        assertEquals("GBP", prefs.getMoreViewDefaultCountryCode());
        assertEquals(R.drawable.flag_gbp, prefs.getMoreViewDefaultCountryIcon());
    }

    @Test
    public void rowOpensItsChartAndRemoveDropsItFromTheHistory() throws Exception {
        // Three codes are saved but the test expects two rows; removing the second row takes GBP
        // out of the saved list.
        prefs.setHistoryList("EUR,GBP,JPY");
        ViewMoreActivity activity = startLoaded(2);
        rows(activity).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("USD", intent.getStringExtra("fromCountryCode"));
        assertEquals("EUR", intent.getStringExtra("toCountryCode"));

        rows(activity).getChildAt(1).findViewById(R.id.moreBtn).performClick();
        // The popup is shown through the main looper, so it is run before the latest popup is
        // looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        // The first popup entry removes the row, and the looper is idled again so the list and
        // prefs are updated before the checks.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("EUR,JPY", prefs.getHistoryList());
        assertEquals(1, rows(activity).getChildCount());
    }

    @Test
    public void noSavedCodesShowsAnEmptyListWithAdd() {
        // With nothing saved the activity toasts, shows no rows and keeps the add icon in the
        // menu.
        prefs.setHistoryList("");
        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_country_found_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity).getChildCount());
        assertTrue(activity.isShowMenuIcon);
    }

    @Test
    public void replyWithoutAPairShowsNoRow() throws Exception {
        // A base code for which the test expects the error toast and no rows.
        prefs.setMoreViewDefaultCountryCode("XXX");
        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error occurred please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity).getChildCount());
    }

    /**
     * An error body that the server sends either with a 403 status or with 200.
     */
    private static final String QUOTA_ERROR = "{\"status\":403,\"error\":\"Quota exhausted\"}";

    @Test
    public void aForbiddenFirstLoadIsNotRetriedForever() throws Exception {
        List<String> queries = serveOnly(403, QUOTA_ERROR);
        Robolectric.buildActivity(ViewMoreActivity.class).setup();
        // Waits for the second query, then settle gives any further request time to arrive before
        // the count is checked.
        waitFor(() -> queries.size() >= 2);
        settle();
        // Volley itself sends a request that met 403 once more; the app adds none.
        assertEquals(2, queries.size());

        // With status 200 and the same error body, exactly one query is sent.
        List<String> payloadQueries = serveOnly(200, QUOTA_ERROR);
        Robolectric.buildActivity(ViewMoreActivity.class).setup();
        waitFor(() -> payloadQueries.size() >= 1);
        settle();
        assertEquals(1, payloadQueries.size());
    }

    @Test
    public void aFailedBaseChangeKeepsTheBaseAndTheRows() throws Exception {
        ViewMoreActivity activity = startLoaded(2);
        View header = (View) activity.findViewById(R.id.currencyRateTv).getParent();
        View progress = activity.findViewById(R.id.progrssBar);
        // Queries sent from here on are recorded in this list; the base change below meets a 403.
        List<String> queries = serveOnly(403, QUOTA_ERROR);
        header.performClick();
        pick(activity, 2);
        waitFor(() -> progress.getVisibility() == View.GONE);
        settle();
        // Two queries: the base change request and its one repeat.
        assertEquals(2, queries.size());

        List<String> payloadQueries = serveOnly(200, QUOTA_ERROR);
        header.performClick();
        pick(activity, 2);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // After an error payload the rows are unchanged and still list EUR first.
        assertEquals("EUR", rowText(activity, 0, R.id.currencyCode));
        assertEquals(2, rows(activity).getChildCount());
        shadowOf(activity).clickMenuItem(R.id.action_add);
        pick(activity, 3);
        waitFor(() -> payloadQueries.size() == 2);
        // The add after the failures queries against USD, so the base was never changed; index 0
        // is the failed base change and index 1 the add.
        assertTrue(payloadQueries.get(1), payloadQueries.get(1).startsWith("q=USD_JPY&"));
    }

    @Test
    public void addWorksAfterAFirstLoadWithNoKnownCode() throws Exception {
        // Only the code XYZ is saved; the test waits for the add icon and expects no row for it.
        prefs.setHistoryList("XYZ");
        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class).setup().visible().get();
        waitFor(() -> activity.isShowMenuIcon);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        pick(activity, 3);
        // The add gives the first row and appends JPY after XYZ in the saved list.
        waitFor(() -> rows(activity).getChildCount() == 1);
        assertEquals("XYZ,JPY", prefs.getHistoryList());
    }

    @Test
    public void aFifthRowNeedsARewardedAd() throws Exception {
        ViewMoreActivity activity = startLoaded(2);
        // Adds the entries at positions 3 and 4, giving three and then four rows.
        for (int rows = 3; rows <= 4; rows++) {
            shadowOf(activity).clickMenuItem(R.id.action_add);
            pick(activity, rows);
            // The lambda needs an effectively final copy of the loop counter.
            int expected = rows;
            waitFor(() -> rows(activity).getChildCount() == expected);
        }

        // A fifth add shows a prompt instead of the picker.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // With no ad armed the rewarded load fails, so no reward is stored and no picker opens.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.isRewardedVideoOpen());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER"));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        // Armed after the prompt opens, so the load made when the positive button is tapped
        // delivers an ad; the stub's show grants the reward at once, which stores the flag and
        // opens the picker.
        AdStandIn.deliverNextAd();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isRewardedVideoOpen());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER").isAdded());
    }
}
