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

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import rateserver.RateServer;

/**
 * Shared by the tests: the rate server replacement, started once per JVM, and waits for replies.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    private static String rateService;

    /** Starts the rate server replacement on a free port, once, and points the app's setting at it. */
    static void startRateServer() throws Exception {
        if (rateService == null) {
            int port = RateServer.start(0, Paths.get(RateServer.DEFAULT_DATA)).getAddress().getPort();
            rateService = "http://localhost:" + port + " test-key";
        }
        System.setProperty(Utility.RATE_SERVICE_SETTING, rateService);
    }

    /**
     * Points the app's setting at a service that gives every request the same reply, as a service
     * out of quota does, and returns the queries it receives.
     */
    static List<String> serveOnly(int status, String body) throws Exception {
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(Utility.RATE_SERVICE_SETTING, "http://localhost:" + server.getAddress().getPort() + " test-key");
        return queries;
    }

    /** Runs the main looper for half a second, so that replies and any requests they start arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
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
