/*
 * Stores an alarm as a local database row holding an alert time and a text value, on top of
 * BaseEntity's row status, cloud id and timestamps. The builder sets only the two alarm fields, so
 * a built alarm starts with status "Current" and no cloud id. deepClone copies by serialization,
 * clears cloudId, optionally swaps the status and saves the copy.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.IOException;
import java.util.Date;

@Table(name = "Alarm")
public class Alarm extends BaseEntity {
    @Column(name = "alertTime")
    private Date alertTime;

    @Column(name = "value")
    private String value;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Date getAlertTime() {
        return alertTime;
    }

    public String getValue() {
        return value;
    }

    public Alarm setAlertTime(Date alertTime) {
        this.alertTime = alertTime;
        return this;
    }

    public Alarm setValue(String value) {
        this.value = value;
        return this;
    }

    public Alarm() {
        super();
    }

    /**
     * Null keeps the copied row status.
     */
    @Override
    public Alarm deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    public Alarm(String id, Date createdAt, String rowStatus, Date updatedAt, Date alertTime, String value) {
        super(id, createdAt, rowStatus, updatedAt);
        this.alertTime = alertTime;
        this.value = value;
    }

    /**
     * cloudId is cleared before the save so the saved copy is not linked to the source's cloud
     * object. The relative order of the two setters does not matter.
     */
    public Alarm deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        Alarm res = (Alarm)super.deepClone();
        res.setCloudId(null);
        if (rowStatus != null) {
            res.setRowStatus(rowStatus);
        }
        res.saveWithTime();
        return res;
    }

    /**
     * The implicit super() runs first, so rowStatus is already "Current" when these fields are
     * set.
     */
    private Alarm(Builder builder) {
        setAlertTime(builder.alertTime);
        setValue(builder.value);
    }

    public static final class Builder {
        private Date alertTime;
        private String value;

        public Alarm build() {
            return new Alarm(this);
        }

        public Builder withAlertTime(Date alertTime) {
            this.alertTime = alertTime;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        private Builder() {
        }
    }
}
