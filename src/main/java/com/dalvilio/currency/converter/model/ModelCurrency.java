/*
 * Mutable holder for one View more row: code, name, symbol, flag drawable id and rate value.
 * Setters fill it and RecyclerViewAdapter reads it when binding; each field is null or zero until
 * it is set.
 */
package com.dalvilio.currency.converter.model;

/**
 * One row of the View more list: a currency and its rate against the base.
 */
public class ModelCurrency {
    private String code;
    private String name;
    private String symbol;
    private int flag;
    /**
     * The rate shown after the symbol; it is 0 until setValue is called.
     */
    private float value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
