/*
 * Stores one airport as a local database row: city and names in two forms, IATA and ICAO codes,
 * ISO country and region, and a time zone name, plus the row status, cloud id and timestamps from
 * BaseEntity. It has chainable setters, an all-fields constructor, a builder and a fastjson hook
 * that maps the JSON key "id" to cloudId. deepClone copies by serialization, detaches the copy
 * from the cloud record and saves it.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.util.Date;

@Table(name = "Airport")
public class Airport extends BaseEntity {
    @Column(name = "city")
    private String city;

    @Column(name = "cityCn")
    private String cityCn;

    @Column(name = "fullName")
    private String fullName;

    @Column(name = "fullNameCn")
    private String fullNameCn;

    @Column(name = "iataCode")
    private String iataCode;

    @Column(name = "icaoCode")
    private String icaoCode;

    @Column(name = "isoCountry")
    private String isoCountry;

    @Column(name = "isoRegion")
    private String isoRegion;

    @Column(name = "name")
    private String name;

    @Column(name = "nameCn")
    private String nameCn;

    /**
     * Held as plain text; nothing here parses it into a time zone.
     */
    @Column(name = "timeZoneName")
    private String timeZoneName;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCity() {
        return city;
    }

    public String getCityCn() {
        return cityCn;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFullNameCn() {
        return fullNameCn;
    }

    public String getIataCode() {
        return iataCode;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public String getIsoCountry() {
        return isoCountry;
    }

    public String getIsoRegion() {
        return isoRegion;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    /**
     * Each setter returns this so that calls chain.
     */
    public Airport setCity(String city) {
        this.city = city;
        return this;
    }

    public Airport setCityCn(String cityCn) {
        this.cityCn = cityCn;
        return this;
    }

    /**
     * fastjson calls this for the JSON "id" property, storing the value as cloudId rather than the
     * local row id.
     */
    @JSONField(name = "id")
    public void setCloudIdForJson(String id) {
        this.setCloudId(id);
    }

    public Airport setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public Airport setFullNameCn(String fullNameCn) {
        this.fullNameCn = fullNameCn;
        return this;
    }

    public Airport setIataCode(String iataCode) {
        this.iataCode = iataCode;
        return this;
    }

    public Airport setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
        return this;
    }

    public Airport setIsoCountry(String isoCountry) {
        this.isoCountry = isoCountry;
        return this;
    }

    public Airport setIsoRegion(String isoRegion) {
        this.isoRegion = isoRegion;
        return this;
    }

    public Airport setName(String name) {
        this.name = name;
        return this;
    }

    public Airport setNameCn(String nameCn) {
        this.nameCn = nameCn;
        return this;
    }

    public Airport setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
        return this;
    }

    public Airport() {
        super();
    }

    /**
     * Delegates with null, which keeps the row status from the serialized copy.
     */
    @Override
    public Airport deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    /**
     * The id argument is stored as cloudId, not as the local database id.
     */
    public Airport(String id, Date createdAt, String rowStatus, Date updatedAt, String city, String cityCn, String fullName, String fullNameCn, String iataCode, String icaoCode, String isoCountry, String isoRegion, String name, String nameCn, String timeZoneName) {
        super(id, createdAt, rowStatus, updatedAt);
        this.city = city;
        this.cityCn = cityCn;
        this.fullName = fullName;
        this.fullNameCn = fullNameCn;
        this.iataCode = iataCode;
        this.icaoCode = icaoCode;
        this.isoCountry = isoCountry;
        this.isoRegion = isoRegion;
        this.name = name;
        this.nameCn = nameCn;
        this.timeZoneName = timeZoneName;
    }

    /**
     * Steps run in order: copy through serialization, replace the row status only when one is
     * given, clear cloudId so the copy no longer points at the original's cloud object, then stamp
     * and save. With rowStatus null the copy keeps the source status, e.g. "Current".
     */
    public Airport deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        Airport res = (Airport)super.deepClone();
        if (rowStatus != null) {
            res.setRowStatus(rowStatus);
        }
        res.setCloudId(null);
        res.saveWithTime();
        return res;
    }

    /**
     * Unlike Airline's builder path, only the airport columns are set here. cloudId, createdAt and
     * updatedAt stay null, and rowStatus keeps the default "Current" because the implicit super()
     * call runs BaseEntity's field initializers first.
     */
    private Airport(Builder builder) {
        setCity(builder.city);
        setCityCn(builder.cityCn);
        setFullName(builder.fullName);
        setFullNameCn(builder.fullNameCn);
        setIataCode(builder.iataCode);
        setIcaoCode(builder.icaoCode);
        setIsoCountry(builder.isoCountry);
        setIsoRegion(builder.isoRegion);
        setName(builder.name);
        setNameCn(builder.nameCn);
        setTimeZoneName(builder.timeZoneName);
    }

    /**
     * Holds the airport columns only. It has no with* methods for the base columns, so those must
     * be set on the built object if needed.
     */
    public static final class Builder {
        private String city;
        private String cityCn;
        private String fullName;
        private String fullNameCn;
        private String iataCode;
        private String icaoCode;
        private String isoCountry;
        private String isoRegion;
        private String name;
        private String nameCn;
        private String timeZoneName;

        /**
         * Returns a new Airport that has not been saved; call saveWithTime or save to write it.
         */
        public Airport build() {
            return new Airport(this);
        }

        public Builder withCity(String city) {
            this.city = city;
            return this;
        }

        public Builder withCityCn(String cityCn) {
            this.cityCn = cityCn;
            return this;
        }

        public Builder withFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder withFullNameCn(String fullNameCn) {
            this.fullNameCn = fullNameCn;
            return this;
        }

        public Builder withIataCode(String iataCode) {
            this.iataCode = iataCode;
            return this;
        }

        public Builder withIcaoCode(String icaoCode) {
            this.icaoCode = icaoCode;
            return this;
        }

        public Builder withIsoCountry(String isoCountry) {
            this.isoCountry = isoCountry;
            return this;
        }

        public Builder withIsoRegion(String isoRegion) {
            this.isoRegion = isoRegion;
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

        public Builder withTimeZoneName(String timeZoneName) {
            this.timeZoneName = timeZoneName;
            return this;
        }

        private Builder() {
        }
    }
}
