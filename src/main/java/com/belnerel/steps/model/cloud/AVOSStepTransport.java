/*
 * Mirrors a transport step as a cloud object whose fields (departure and arrival points and times,
 * info and type) are read and written by string key via the inherited getDate, getString and put.
 * copyFromLocal fills this object from a local StepTransport without saving. copyToLocal fills the
 * local step, including cloud id and timestamps, and saves it.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.StepTransport;

import java.util.Date;

/**
 * Binds this subclass to the cloud class named StepTransport.
 */
@AVClassName("StepTransport")
public class AVOSStepTransport extends AVOSObject {
    public Date getArrivalTime() {
        return this.getDate("arrivalTime");
    }

    public String getDeparturePoint() {
        return this.getString("departurePoint");
    }

    public Date getDepartureTime() {
        return this.getDate("departureTime");
    }

    public String getInfo() {
        return this.getString("info");
    }

    public String getType() {
        return this.getString("type");
    }

    public void setDeparturePoint(String value) {
        this.put("departurePoint", value);
    }

    public void setInfo(String value) {
        this.put("info", value);
    }

    public void setType(String value) {
        this.put("type", value);
    }

    public void setArrivalTime(Date value) {
        this.put("arrivalTime", value);
    }

    public String getArrivalPoint() {
        return this.getString("arrivalPoint");
    }

    public void setArrivalPoint(String value) {
        this.put("arrivalPoint", value);
    }

    public void setDepartureTime(Date value) {
        this.put("departureTime", value);
    }

    public AVOSStepTransport() {
        super();
    }

    /**
     * Leaves object id and timestamps alone and saves nothing; the caller saves this object
     * afterwards.
     */
    public void copyFromLocal(StepTransport step) {
        this.setArrivalPoint(step.getArrivalPoint());
        this.setArrivalTime(step.getArrivalTime());
        this.setDepartureTime(step.getDepartureTime());
        this.setDeparturePoint(step.getDeparturePoint());
        this.setInfo(step.getInfo());
        this.setType(step.getType());
    }

    public void copyToLocal(StepTransport step) {
        // Storing the cloud objectId as cloudId links the local row to this object. createdAt and
        // updatedAt are also taken from the cloud copy, not from the local clock.
        step.setCloudId(this.getObjectId());
        step.setUpdatedAt(this.getUpdatedAt());
        step.setCreatedAt(this.getCreatedAt());
        step.setArrivalPoint(this.getArrivalPoint());
        step.setArrivalTime(this.getArrivalTime());
        step.setDeparturePoint(this.getDeparturePoint());
        step.setDepartureTime(this.getDepartureTime());
        step.setInfo(this.getInfo());
        step.setType(this.getType());
        // Persists the local step immediately.
        step.save();
    }
}
