package com.dalvilio.currency.converter.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.utility.Utility;

/**
 * Wraps the private "currencyConverter" preferences file. One editor is reused by all setters, and
 * each setter commits at once. Every value is therefore written on its own, and each call blocks
 * until its write finishes.
 */
public class SharedPrefs {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SharedPrefs(Context context) {
        // Callers must pass a non-null context. With null, prefs and editor stay null and every
        // later get or set throws NullPointerException.
        if (null != context) {
            prefs = context.getSharedPreferences("currencyConverter", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * Stored under "userType": true marks admin, and false or unset means not admin.
     */
    public void setUserTypeAdmin(boolean isAdmin) {
        // if user type is admin or not
        editor.putBoolean("userType", isAdmin);
        editor.commit();
    }

    public boolean isUserTypeAdmin() {
        return prefs.getBoolean("userType", false);
    }


    public void setHistoryList(String list) {
        editor.putString("list", list);
        editor.commit();
    }

    public String getHistoryList() {
        // Holds comma-separated currency codes. With nothing saved, the history has two entries,
        // EUR and GBP.
        return prefs.getString("list", "EUR,GBP");
    }


    public void setLastUpdateTime(String date) {
        editor.putString("lastUpdateTime", date);
        editor.commit();
    }

    public String getLastUpdateTime() {
        // The default is computed on each read. Until a time is saved, this returns the current
        // moment and a fresh value on every call, and reading stores nothing.
        return prefs.getString("lastUpdateTime", Utility.getCurrentDateTime());
    }


    //------------------------------ country 1 ------------------------------------//


    // this is for set selected country 1 name
    public void setCountry1Name(String name) {
        editor.putString("selectedCountry1Name", name);
        editor.commit();

    }

    // this is for get selected country 1 name
    public String getCountry1Name() {
        return prefs.getString("selectedCountry1Name", "Euro");
    }

    // this is for set selected country 1 code
    public void setCountry1Code(String code) {
        // Key names are not uniform: the country 1 name uses "selectedCountry1Name", the others
        // "setCountryN...". Saved values are found only by these exact strings, so renaming a key
        // makes existing data fall back to the defaults.
        editor.putString("setCountry1Code", code);
        editor.commit();
    }

    // this is for get selected country 1 code
    public String getCountry1Code() {
        return prefs.getString("setCountry1Code", "EUR");
    }

    // this is for set selected country 1 symbol
    public void setCountry1Symbol(String symbol) {
        editor.putString("setCountry1Symbol", symbol);
        editor.commit();
    }

    // this is for get selected country 1 symbol
    public String getCountry1Symbol() {
        return prefs.getString("setCountry1Symbol", "€");
    }

    // this is for set selected country 1 icon
    public void setCountry1Icon(int value) {
        editor.putInt("countryIcon1", value);
        editor.commit();
    }

    // this is for get country 1 icon
    public int getCountry1Icon() {
        // Icons are kept as raw drawable resource ids. A saved value only points at the same image
        // while the generated R ids stay the same.
        return prefs.getInt("countryIcon1", R.drawable.flag_eur);
    }

    // this is for set country 1 currency rate
    public void setCountry1CurrencyRate(String currencyRate) {
        editor.putString("Country1CurrencyRate", currencyRate);
        editor.commit();
    }

    // this is for get country 1 currency rate
    public String getCountry1CurrencyRate() {
        // Returns "0" until a rate is saved, which reads the same as a saved rate of zero.
        return prefs.getString("Country1CurrencyRate", "0");
    }


    //------------------------------ country 2 ------------------------------------//


    // this is for set selected country 2 name
    public void setCountry2Name(String name) {
        editor.putString("setCountry2Name", name);
        editor.commit();

    }

    // this is for get selected country 2 name
    public String getCountry2Name() {
        return prefs.getString("setCountry2Name", "United State Dollar");
    }

    // this is for set selected country 2 code
    public void setCountry2Code(String code) {
        editor.putString("setCountry2Code", code);
        editor.commit();

    }

    // this is for get selected country 2 code
    public String getCountry2Code() {
        return prefs.getString("setCountry2Code", "USD");
    }

    // this is for set selected country 2 symbol
    public void setCountry2Symbol(String symbol) {
        editor.putString("setCountry2Symbol", symbol);
        editor.commit();
    }

    // this is for get selected country 2 symbol
    public String getCountry2Symbol() {
        return prefs.getString("setCountry2Symbol", "$");
    }

    // this is for set selected country 2 icon
    public void setCountry2Icon(int icon) {
        editor.putInt("countryIcon2", icon);
        editor.commit();
    }

    // this is for get country 2 icon
    public int getCountry2Icon() {
        return prefs.getInt("countryIcon2", R.drawable.flag_united_states_of_america);
    }


    // this is for set country 2 currency rate
    public void setCountry2CurrencyRate(String currencyRate) {
        editor.putString("Country2CurrencyRate", currencyRate);
        editor.commit();
    }

    // this is for get country 2 currency rate
    public String getCountry2CurrencyRate() {
        return prefs.getString("Country2CurrencyRate", "0");
    }


    //------------------------------ country 3 ------------------------------------//

    // this is for set selected country 3 name
    public void setCountry3Name(String name) {
        editor.putString("setCountry3Name", name);
        editor.commit();
    }

    // this is for get selected country 3 name
    public String getCountry3Name() {
        return prefs.getString("setCountry3Name", "British Pound");
    }

    // this is for set selected country 3 code
    public void setCountry3Code(String code) {
        editor.putString("setCountry3Code", code);
        editor.commit();

    }

    // this is for get selected country 3 code
    public String getCountry3Code() {
        return prefs.getString("setCountry3Code", "GBP");
    }

    // this is for set selected country 3 symbol
    public void setCountry3Symbol(String symbol) {
        editor.putString("setCountry3Symbol", symbol);
        editor.commit();
    }

    // this is for get selected country 3 symbol
    public String getCountry3Symbol() {
        return prefs.getString("setCountry3Symbol", "£");
    }

    // this is for set selected country 3 icon
    public void setCountry3Icon(int icon) {
        editor.putInt("countryIcon3", icon);
        editor.commit();
    }

    // this is for get country 3 icon
    public int getCountry3Icon() {
        return prefs.getInt("countryIcon3", R.drawable.flag_gbp);
    }


    // this is for set country 3 currency rate
    public void setCountry3CurrencyRate(String currencyRate) {
        editor.putString("Country3CurrencyRate", currencyRate);
        editor.commit();
    }

    // this is for get country 3 currency rate
    public String getCountry3CurrencyRate() {
        return prefs.getString("Country3CurrencyRate", "0");
    }


    //------------------------------ default country ------------------------------------//


    // this is for set default country name
    public void setMoreViewDefaultCountryName(String name) {
        editor.putString("MoreViewDefaultCountryName", name);
        editor.commit();

    }

    // this is for get default country name
    public String getMoreViewDefaultCountryName() {
        return prefs.getString("MoreViewDefaultCountryName", "United States Dollar");
    }

    // this is for set default country code
    public void setMoreViewDefaultCountryCode(String code) {
        editor.putString("MoreViewDefaultCountryCode", code);
        editor.commit();
    }

    // this is for get default country code
    public String getMoreViewDefaultCountryCode() {
        return prefs.getString("MoreViewDefaultCountryCode", "USD");
    }

    // this is for set default country symbol
    public void setMoreViewDefaultCountrySymbol(String symbol) {
        editor.putString("MoreViewDefaultCountrySymbol", symbol);
        editor.commit();
    }

    // this is for get default country symbol
    public String getMoreViewDefaultCountrySymbol() {
        return prefs.getString("MoreViewDefaultCountrySymbol", "$");
    }

    // this is for set default country icon
    public void setMoreViewDefaultCountryIcon(int value) {
        editor.putInt("MoreViewDefaultCountryIcon", value);
        editor.commit();
    }

    // this is for get default country icon
    public int getMoreViewDefaultCountryIcon() {
        return prefs.getInt("MoreViewDefaultCountryIcon", R.drawable.flag_usd);
    }

    // this is for set default country currency rate
    public void setMoreViewDefaultCountryCurrencyRate(String currencyRate) {
        editor.putString("MoreViewDefaultCountryCurrencyRate", currencyRate);
        editor.commit();
    }

    // this is for get default country currency rate
    public String getMoreViewDefaultCountryCurrencyRate() {
        return prefs.getString("MoreViewDefaultCountryCurrencyRate", "0");
    }

    public boolean isPrivacyPolicyLinkChecked() {
        // Reads false until setPrivacyPolicyLinkChecked has stored a value.
        return prefs.getBoolean("privacyPolicy", false);
    }

    public void setPrivacyPolicyLinkChecked(boolean flag) {
        editor.putBoolean("privacyPolicy", flag);
        editor.commit();
    }


    /**
     * Shares the "rewarded" key with setRewardedVideoClick, so this flag reads whatever that
     * setter last stored.
     */
    public boolean isRewardedVideoOpen() {
        return prefs.getBoolean("rewarded", false);
    }

    public void setRewardedVideoClick(boolean flag) {
        editor.putBoolean("rewarded", flag);
        editor.commit();
    }

    public void setIntroFlag(boolean flag) {
        editor.putBoolean("appIntro", flag);
        editor.commit();
    }

    public boolean getAppIntro() {
        // Reads false until setIntroFlag has stored a value.
        return prefs.getBoolean("appIntro", false);
    }


    public void setCount(int value) {
        editor.putInt("count", value);
        editor.commit();
    }

    public int getCount() {
        // Starts at 1, not 0, when nothing has been saved.
        return prefs.getInt("count", 1);
    }

    public void setRateClickCount(int value) {
        editor.putInt("rateCount", value);
        editor.commit();
    }

    public int getRateClickCount() {
        // Like the other counter, an unsaved value reads as 1.
        return prefs.getInt("rateCount", 1);
    }

}
