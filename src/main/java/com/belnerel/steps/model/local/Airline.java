/*
 * Stores one airline as a local database row, with codes, names and an integer flight id, on top
 * of the row status, cloud id and timestamps that BaseEntity supplies. Instances come from the
 * no-arg constructor, the all-fields constructor or newBuilder, and fastjson can fill one from
 * JSON, mapping the key "id" to cloudId. Setters return this so they chain. deepClone makes a
 * serialized copy, optionally re-stamps its row status, detaches it from the cloud record and
 * saves it straight away.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.util.Date;

@Table(name = "Airline")
public class Airline extends BaseEntity {
    @Column(name = "callSign")
    private String callSign;

    @Column(name = "country")
    private String country;

    @Column(name = "countryCn")
    private String countryCn;

    @Column(name = "icaoCode")
    private String icaoCode;

    @Column(name = "itatCode")
    private String itatCode;

    @Column(name = "name")
    private String name;

    @Column(name = "nameCn")
    private String nameCn;

    /**
     * A primitive, so an airline that never sets it holds 0 rather than null.
     */
    @Column(name = "openFlightId")
    private int openFlightId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCallSign() {
        return callSign;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCn() {
        return countryCn;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public String getItatCode() {
        return itatCode;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public int getOpenFlightId() {
        return openFlightId;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public Airline setCallSign(String callSign) {
        this.callSign = callSign;
        return this;
    }

    /**
     * fastjson routes a JSON "id" property here, so the payload's id is stored as cloudId, not as
     * the local row id.
     */
    @JSONField(name = "id")
    public void setCloudIdForJson(String id) {
        this.setCloudId(id);
    }

    public Airline setCountry(String country) {
        this.country = country;
        return this;
    }

    public Airline setCountryCn(String countryCn) {
        this.countryCn = countryCn;
        return this;
    }

    public Airline setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
        return this;
    }

    public Airline setItatCode(String itatCode) {
        this.itatCode = itatCode;
        return this;
    }

    public Airline setName(String name) {
        this.name = name;
        return this;
    }

    public Airline setNameCn(String nameCn) {
        this.nameCn = nameCn;
        return this;
    }

    public Airline setOpenFlightId(int openFlightId) {
        this.openFlightId = openFlightId;
        return this;
    }

    public Airline() {
        super();
    }

    /**
     * Passing null keeps the row status carried over by the serialized copy.
     */
    @Override
    public Airline deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    /**
     * The first argument is stored as cloudId, not as the local database id.
     */
    public Airline(String id, Date createdAt, String rowStatus, Date updatedAt, String callSign, String country, String countryCn, String icaoCode, String itatCode, String name, String nameCn, int openFlightId) {
        super(id, createdAt, rowStatus, updatedAt);
        this.callSign = callSign;
        this.country = country;
        this.countryCn = countryCn;
        this.icaoCode = icaoCode;
        this.itatCode = itatCode;
        this.name = name;
        this.nameCn = nameCn;
        this.openFlightId = openFlightId;
    }

    /**
     * After the base serialized copy, a non-null rowStatus replaces the copied one and cloudId is
     * cleared, so the copy is not tied to the original's cloud record. saveWithTime then stamps
     * and saves it. For example, deepClone("Deleted") on an airline with a cloudId yields a saved
     * copy with status Deleted and a null cloudId.
     */
    public Airline deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        Airline res = (Airline)super.deepClone();
        if (rowStatus != null) {
            res.setRowStatus(rowStatus);
        }
        res.setCloudId(null);
        res.saveWithTime();
        return res;
    }

    private Airline(Builder builder) {
        setCloudId(builder.cloudId);
        setCreatedAt(builder.createdAt);
        // A builder without withRowStatus passes null here, replacing the field default "Current",
        // so such an airline's rowStatus is null. The same holds for cloudId and both timestamps
        // when they are left unset.
        setRowStatus(builder.rowStatus);
        setUpdatedAt(builder.updatedAt);
        setCallSign(builder.callSign);
        setCountry(builder.country);
        setCountryCn(builder.countryCn);
        setIcaoCode(builder.icaoCode);
        setItatCode(builder.itatCode);
        setName(builder.name);
        setNameCn(builder.nameCn);
        setOpenFlightId(builder.openFlightId);
    }

    /**
     * Collects all columns, base ones included, through chainable with* calls. Its private
     * constructor means newBuilder is the only way to get one.
     */
    public static final class Builder {
        private String cloudId;
        private Date createdAt;
        private String rowStatus;
        private Date updatedAt;
        private String callSign;
        private String country;
        private String countryCn;
        private String icaoCode;
        private String itatCode;
        private String name;
        private String nameCn;
        private int openFlightId;

        /**
         * Each call makes a fresh, unsaved Airline, so one builder can produce several.
         */
        public Airline build() {
            return new Airline(this);
        }

        public Builder withCallSign(String callSign) {
            this.callSign = callSign;
            return this;
        }

        public Builder withCloudId(String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder withCountryCn(String countryCn) {
            this.countryCn = countryCn;
            return this;
        }

        public Builder withCreatedAt(Date createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder withIcaoCode(String icaoCode) {
            this.icaoCode = icaoCode;
            return this;
        }

        public Builder withItatCode(String itatCode) {
            this.itatCode = itatCode;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withNameCn(String nameCn) {
            this.nameCn = nameCn;
            return this;
        }

        public Builder withOpenFlightId(int openFlightId) {
            this.openFlightId = openFlightId;
            return this;
        }

        public Builder withRowStatus(String rowStatus) {
            this.rowStatus = rowStatus;
            return this;
        }

        public Builder withUpdatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }

        private Builder() {
        }
    }
}
