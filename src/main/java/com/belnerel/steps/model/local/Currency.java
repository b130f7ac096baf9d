/*
 * Stores one currency as a local database row with a code, two names and a symbol. It extends
 * Model directly, not BaseEntity, so it has no row status, cloud id, timestamps or saveWithTime,
 * and rows are saved with the plain Model methods. Its setters return nothing and do not chain.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "Currency")
public class Currency extends Model implements Serializable, Cloneable {
    @Column(name = "currencyCode")
    private String currencyCode;

    @Column(name = "name")
    private String name;

    @Column(name = "nameCN")
    private String nameCN;

    @Column(name = "symbol")
    private String symbol;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getName() {
        return name;
    }

    public String getNameCN() {
        return nameCN;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
