/*
 * Persists a named place with an address and a GeoPoint as an ActiveAndroid row in table
 * StepPlace, keeping the point as its own linked record. A Builder fills the fields through the
 * fluent setters. deleteTree removes the row and its saved point, and deepClone copies both.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepPlace")
public class StepPlace extends BaseEntity {
    @Column(name = "name")
    private String name;
    @Column(name = "geoPoint")
    private GeoPoint geoPoint;
    @Column(name = "address")
    private String address;

    public StepPlace() {
        super();
    }

    /**
     * Arguments run address, geoPoint, name, which is the reverse of the field order.
     */
    public StepPlace(String cloudId, Date createTime, String rowStatus, Date updateTime, String address, GeoPoint geoPoint, String name) {
        super(cloudId, createTime, rowStatus, updateTime);
        this.name = name;
        this.geoPoint = geoPoint;
        this.address = address;
    }

    public static StepPlace.Builder newBuilder() {
        return new StepPlace.Builder();
    }

    /**
     * Removes the place row first, then the GeoPoint only when it exists and has an id, that is,
     * when it was saved.
     */
    public void deleteTree() {
        this.delete();
        if (geoPoint != null && geoPoint.getId() != null) {
            geoPoint.delete();
        }
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getName() {
        return name;
    }

    public StepPlace setAddress(String address) {
        this.address = address;

        return this;
    }

    public StepPlace setGeoPoint(GeoPoint geoLocation) {
        this.geoPoint = geoLocation;

        return this;
    }

    public StepPlace setName(String name) {
        this.name = name;

        return this;
    }

    /**
     * Saves the copy, replaces its point with geoPoint.clone() and saves again so the stored row
     * links the cloned point. rowStatus is applied to the place only when non-null and is not
     * passed to the point. A CloneNotSupportedException is only printed, and the copy keeps the
     * point super.deepClone gave it.
     */
    public StepPlace deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        StepPlace clone = (StepPlace) super.deepClone();
        if ( rowStatus != null){
            clone.setRowStatus(rowStatus);
        }
        clone.saveWithTime();
        if (geoPoint != null) {
            try {
                clone.setGeoPoint(geoPoint.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        clone.saveWithTime();
        return clone;
    }

    /**
     * Delegates with null, which leaves the clone's row status untouched.
     */
    @Override
    public StepPlace deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    public static final class Builder {
        private String name;
        private GeoPoint geoPoint;
        private String address;

        private Builder() {
        }

        public StepPlace build() {
            return new StepPlace(this);
        }

        public StepPlace.Builder withAddress(String val) {
            address = val;
            return this;
        }

        public StepPlace.Builder withGeoPoint(GeoPoint val) {
            geoPoint = val;
            return this;
        }

        public StepPlace.Builder withName(String val) {
            name = val;
            return this;
        }
    }

    private StepPlace(Builder builder) {
        setName(builder.name);
        setGeoPoint(builder.geoPoint);
        setAddress(builder.address);
    }
}
