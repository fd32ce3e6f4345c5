package com.dalvilio.currency.converter.currencypicker;

/**
 * Told which currency was tapped in a CurrencyPicker.
 */
public interface CurrencyPickerListener {
    void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
