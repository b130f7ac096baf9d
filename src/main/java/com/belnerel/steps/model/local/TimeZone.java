/*
 * Stores one time zone entry in the TimeZone table: an abbreviation, Chinese and English country
 * names, a name, Chinese and English display names, and a timeZone string. The three-argument
 * constructor and the Builder fill only countryCn, name and nameCn, so abbr, countryEn, nameEn and
 * timeZone stay null until their setters run. Only setCountryCn, setName and setNameCn return this
 * for chaining; the other setters return void.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "TimeZone")
public class TimeZone extends BaseEntity {
    @Column(name = "abbr")
    private String abbr;

    @Column(name = "countryCn")
    private String countryCn;

    @Column(name = "countryEn")
    private String countryEn;

    @Column(name = "name")
    private String name;

    @Column(name = "nameCn")
    private String nameCn;

    @Column(name = "nameEn")
    private String nameEn;

    /**
     * Kept as plain text; nothing in this class parses or checks it.
     */
    @Column(name = "timeZone")
    private String timeZone;

    public static Builder newBuilder() {
        return new Builder();
    }


    public String getAbbr() {
        return abbr;
    }

    public String getCountryCn() {
        return countryCn;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    /**
     * Returns this, unlike setAbbr just above, so it can start or continue a chain.
     */
    public TimeZone setCountryCn(String countryCn) {
        this.countryCn = countryCn;
        return this;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public TimeZone setName(String name) {
        this.name = name;
        return this;
    }

    public TimeZone setNameCn(String nameCn) {
        this.nameCn = nameCn;
        return this;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone() {
    }

    /**
     * Sets the same three fields as the Builder, directly and without going through the setters.
     */
    public TimeZone(String countryCn, String name, String nameCn) {
        this.countryCn = countryCn;
        this.name = name;
        this.nameCn = nameCn;
    }

    /**
     * Uses the three chaining setters, one for each field the builder carries.
     */
    private TimeZone(Builder builder) {
        setCountryCn(builder.countryCn);
        setName(builder.name);
        setNameCn(builder.nameCn);
    }

    /**
     * Each with method stores a value and returns the same builder. Each build() call returns a
     * new TimeZone and does not save it.
     */
    public static final class Builder {
        private String countryCn;
        private String name;
        private String nameCn;

        public TimeZone build() {
            return new TimeZone(this);
        }

        public Builder withCountryCn(String countryCn) {
            this.countryCn = countryCn;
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

        private Builder() {
        }

    }
}
