package com.dalvilio.currency.converter.model;

/**
 * One day of a pair's history: the date key and its rate.
 */
public class HistoricData {
    private final String key;
    private final float value;

    public HistoricData(String key, float value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }
}
