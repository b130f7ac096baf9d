/*
 * Stores a latitude and longitude pair as its own row and converts to and from the cloud SDK's
 * AVGeoPoint. Events hold it as a reference, and clone makes a saved copy so a cloned event gets
 * its own location row.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.avos.avoscloud.AVGeoPoint;

import java.io.Serializable;

@Table(name = "GeoPoint")
public class GeoPoint extends Model implements Cloneable, Serializable {

    @Column(name = "latitude")
    private double latitude;

    @Column(name = "longitude")
    private double longitude;

    public GeoPoint() {
    }

    public GeoPoint(AVGeoPoint target) {
        // A null AVGeoPoint gives latitude and longitude 0 rather than failing.
        if (target == null) {
            this.latitude = 0;
            this.longitude = 0;
        } else {
            this.latitude = target.getLatitude();
            this.longitude = target.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public AVGeoPoint toAVGeoPoint() {
        AVGeoPoint geoPoint = new AVGeoPoint();
        geoPoint.setLatitude(latitude);
        geoPoint.setLongitude(longitude);
        return geoPoint;
    }

    @Override
    public GeoPoint clone() throws CloneNotSupportedException {
        // A new row: Object.clone would copy the row id and share this row.
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        // Saved immediately, so each clone adds one row and returns a point that already has an
        // id.
        geoPoint.save();
        return geoPoint;
    }

    /**
     * Not saved; the caller saves it to get a row.
     */
    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
