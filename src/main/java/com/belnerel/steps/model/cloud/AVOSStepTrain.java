/*
 * Mirrors a train step as a cloud object, reading and writing each field by string key through the
 * inherited getDate, getString and put calls. copyFromLocal pushes a local StepTrain's train
 * number, station names and times into this object without saving either side. copyToLocal goes
 * the other way, also carrying the cloud object id and timestamps, and then saves the local row.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.StepTrain;

import java.util.Date;

/**
 * The annotation binds this subclass to the cloud class named StepTrain.
 */
@AVClassName("StepTrain")
public class AVOSStepTrain extends AVOSObject {
    public Date getArrivalTime() {
        return this.getDate("arrivalTime");
    }

    public String getDepartureStationName() {
        return this.getString("departureStationName");
    }

    public Date getDepartureTime() {
        return this.getDate("departureTime");
    }

    public String getTrainNo() {
        return this.getString("trainNo");
    }

    public void setDepartureStationName(String value) {
        this.put("departureStationName", value);
    }

    public void setTrainNo(String value) {
        this.put("trainNo", value);
    }

    public void setArrivalTime(Date value) {
        this.put("arrivalTime", value);
    }

    public String getArrivalStationName() {
        return this.getString("arrivalStationName");
    }

    public void setArrivalStationName(String value) {
        this.put("arrivalStationName", value);
    }

    public void setDepartureTime(Date value) {
        this.put("departureTime", value);
    }

    public AVOSStepTrain() {
        super();
    }

    /**
     * Copies the business fields only. Object id and timestamps are not touched and nothing is
     * saved, so the caller must save this object to push the values.
     */
    public void copyFromLocal(StepTrain step) {
        this.setTrainNo(step.getTrainNo());
        this.setArrivalStationName(step.getArrivalStationName());
        this.setArrivalTime(step.getArrivalTime());
        this.setDepartureStationName(step.getDepartureStationName());
        this.setDepartureTime(step.getDepartureTime());
        this.setTrainNo(step.getTrainNo());
    }

    public void copyToLocal(StepTrain step) {
        // The cloud objectId becomes the local cloudId, linking the local row to this object.
        step.setCloudId(this.getObjectId());
        step.setUpdatedAt(this.getUpdatedAt());
        step.setCreatedAt(this.getCreatedAt());
        step.setArrivalStationName(this.getArrivalStationName());
        step.setArrivalTime(this.getArrivalTime());
        step.setDepartureStationName(this.getDepartureStationName());
        step.setDepartureTime(this.getDepartureTime());
        step.setTrainNo(this.getTrainNo());
        // Saves the local step here, so the copied values are persisted as soon as this returns.
        step.save();
    }
}
