/*
 * Fixed table of twelve currencies, each pairing an ISO code with a display name, a symbol and a
 * flag drawable; the picker uses it as its rows. Instances are immutable once built.
 * getCurrencyByISO looks up an entry by scanning the table in order.
 */
package com.dalvilio.currency.converter.currencypicker;

import com.android.voicegps.currency.converter.R;

/**
 * The currencies the picker offers, each with its name, symbol and flag.
 */
public class ExtendedCurrency {

    /**
     * Array order is both the picker's row order and its tap positions; for example, position 2 is
     * GBP and position 3 is JPY, so reordering changes which currency a given position picks.
     */
    public static final ExtendedCurrency[] CURRENCIES = {
            new ExtendedCurrency("USD", "United States Dollar", "$", R.drawable.flag_usd),
            new ExtendedCurrency("EUR", "Euro", "€", R.drawable.flag_eur),
            new ExtendedCurrency("GBP", "British Pound", "£", R.drawable.flag_gbp),
            new ExtendedCurrency("JPY", "Japanese Yen", "¥", R.drawable.flag_jpy),
            new ExtendedCurrency("CNY", "Chinese Yuan", "CN¥", R.drawable.flag_cny),
            new ExtendedCurrency("INR", "Indian Rupee", "₹", R.drawable.flag_inr),
            new ExtendedCurrency("PKR", "Pakistani Rupee", "Rs", R.drawable.flag_pkr),
            new ExtendedCurrency("CAD", "Canadian Dollar", "CA$", R.drawable.flag_cad),
            new ExtendedCurrency("AUD", "Australian Dollar", "A$", R.drawable.flag_aud),
            new ExtendedCurrency("CHF", "Swiss Franc", "CHF", R.drawable.flag_chf),
            new ExtendedCurrency("SAR", "Saudi Riyal", "SR", R.drawable.flag_sar),
            new ExtendedCurrency("AED", "UAE Dirham", "AED", R.drawable.flag_aed),
    };

    private final String code;
    private final String name;
    private final String symbol;
    /**
     * A drawable resource id from R.drawable, which the views showing it pass to setImageResource.
     */
    private final int flag;

    public ExtendedCurrency(String code, String name, String symbol, int flag) {
        this.code = code;
        this.name = name;
        this.symbol = symbol;
        this.flag = flag;
    }

    /**
     * The listed currency with this ISO code, or null.
     */
    public static ExtendedCurrency getCurrencyByISO(String currencyIsoCode) {
        // Linear scan in which the first match wins and case is ignored, so "usd" finds the USD
        // entry. A null argument returns null because equalsIgnoreCase is false for null, and an
        // unknown code also returns null, so callers must check the result.
        for (ExtendedCurrency currency : CURRENCIES) {
            if (currency.code.equalsIgnoreCase(currencyIsoCode)) {
                return currency;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getFlag() {
        return flag;
    }
}
