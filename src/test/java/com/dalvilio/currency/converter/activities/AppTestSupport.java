package com.dalvilio.currency.converter.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.currencypicker.CurrencyPicker;
import com.dalvilio.currency.converter.utility.Utility;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import rateserver.RateServer;

/**
 * Shared by the tests: the rate server replacement, started once per JVM, and waits for replies.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the rate server replacement on a free port and points the app's setting at it. */
    static void startRateServer() throws Exception {
        if (System.getProperty(Utility.RATE_SERVICE_SETTING) == null) {
            int port = RateServer.start(0, Paths.get(RateServer.DEFAULT_DATA)).getAddress().getPort();
            System.setProperty(Utility.RATE_SERVICE_SETTING, "http://localhost:" + port + " test-key");
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps a currency in the picker that is showing (2 is GBP, 3 JPY) and returns the picker. */
    static CurrencyPicker pick(FragmentActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        CurrencyPicker picker = (CurrencyPicker) activity.getSupportFragmentManager().findFragmentByTag("CURRENCY_PICKER");
        ((ListView) picker.getView().findViewById(R.id.currency_picker_listview)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
