package com.dalvilio.currency.converter.utility;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: toasts, log lines, dates and the rate service's address.
 */
public class Utility {

    /**
     * The rate service's base URL and API key, separated by a space. The default points at the
     * rate server replacement on this machine (stubs/rate-server).
     */
    public static final String RATE_SERVICE_SETTING = "currency.rate.service";
    private static final String RATE_SERVICE_DEFAULT = "http://localhost:8765 local-key";

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void logCatMsg(String message) {
        Log.d("CurrencyConverter", message);
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date());
    }

    /**
     * The chart's date range, a week ago to today: "date=2026-12-10&endDate=2026-12-17".
     */
    public static String getCurrentAndLastWeekDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String endDate = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return "date=" + format.format(calendar.getTime()) + "&endDate=" + endDate;
    }

    /**
     * Index 0 is the rate service's base URL, index 1 its API key.
     */
    public static String getRateServiceSetting(int index) {
        return System.getProperty(RATE_SERVICE_SETTING, RATE_SERVICE_DEFAULT).trim().split("\\s+")[index];
    }
}
