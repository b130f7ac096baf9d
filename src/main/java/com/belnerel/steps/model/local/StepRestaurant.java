/*
 * Persists a restaurant's name, address, phone and linked GeoPoint as an ActiveAndroid row in
 * table StepRestaurant. Objects come from the all-fields constructor or from the Builder via
 * newBuilder(). deleteTree removes the row and its saved point, and deepClone copies the row with
 * a cloned point.
 */
package com.belnerel.steps.model.local;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepRestaurant")
public class StepRestaurant extends BaseEntity {
    @Column(name = "name")
    private String name;
    @Column(name = "address")
    private String address;
    @Column(name = "geoPoint")
    private GeoPoint geoPoint;
    /**
     * Stored under the spelling "telphone"; getTelephone and setTelephone read and write it.
     */
    @Column(name = "telphone")
    private String telphone;

    public StepRestaurant() {
        super();
    }

    /**
     * Arguments run address, geoPoint, name, telphone, which is not field order, so match them by
     * name.
     */
    public StepRestaurant(String cloudId, Date createTime, String rowStatus, Date updateTime, String address, GeoPoint geoPoint, String name, String telphone) {
        super(cloudId, createTime, rowStatus, updateTime);
        this.name = name;
        this.address = address;
        this.geoPoint = geoPoint;
        this.telphone = telphone;
    }

    public static StepRestaurant.Builder newBuilder() {
        return new StepRestaurant.Builder();
    }

    /**
     * A failure deleting the restaurant row is logged at debug level and its trace printed, and
     * the GeoPoint is still deleted afterwards if it has an id.
     */
    public void deleteTree() {
        try {
            this.delete();
        } catch (Exception e) {
            Log.d("StepRestaurant", "删除餐馆失败");
            e.printStackTrace();
        }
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

    public String getTelephone() {
        return telphone;
    }

    public StepRestaurant setAddress(String address) {
        this.address = address;

        return this;
    }

    public StepRestaurant setGeoPoint(GeoPoint geoLocation) {
        this.geoPoint = geoLocation;

        return this;
    }

    public StepRestaurant setName(String name) {
        this.name = name;

        return this;
    }

    public StepRestaurant setTelephone(String telephone) {
        this.telphone = telephone;

        return this;
    }

    @Override
    public StepRestaurant deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    /**
     * Applies rowStatus only when non-null, saves the copy, swaps in geoPoint.clone() and saves
     * again so the stored row links the new point. The status is not passed to the point. A
     * CloneNotSupportedException only prints its trace, leaving the point that super.deepClone
     * gave.
     */
    public StepRestaurant deepClone( String rowStatus) throws IOException, ClassNotFoundException {
        StepRestaurant clone = (StepRestaurant) super.deepClone();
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
     * The private constructor means a Builder can only come from newBuilder(). build() returns a
     * new, unsaved StepRestaurant whose BaseEntity fields come from the no-arg constructor.
     */
    public static final class Builder {
        private String name;
        private String address;
        private GeoPoint geoPoint;
        private String telephone;

        private Builder() {
        }

        public StepRestaurant build() {
            return new StepRestaurant(this);
        }

        public StepRestaurant.Builder withAddress(String val) {
            address = val;
            return this;
        }

        public StepRestaurant.Builder withGeoPoint(GeoPoint val) {
            geoPoint = val;
            return this;
        }

        public StepRestaurant.Builder withName(String val) {
            name = val;
            return this;
        }

        public StepRestaurant.Builder withTelephone(String val) {
            telephone = val;
            return this;
        }
    }

    private StepRestaurant(Builder builder) {
        setAddress(builder.address);
        setGeoPoint(builder.geoPoint);
        setName(builder.name);
        setTelephone(builder.telephone);
    }
}
