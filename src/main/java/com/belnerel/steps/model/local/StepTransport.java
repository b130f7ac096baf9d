/*
 * Stores one generic transport leg of a step as a row in the StepTransport table: free-text
 * departure and arrival points, their times, an info text and a type string. Objects come from the
 * no-argument constructor with chained setters, from the full constructor that also fills the
 * BaseEntity columns, or from newBuilder().build(), which routes builder values through the
 * setters. Both time fields take either a Date or text parsed by DateUtils with the UTC zone.
 * deepClone copies the row through BaseEntity, can relabel its row status, and saves the copy.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.belnerel.steps.custom.util.data.DateUtils;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepTransport")
public class StepTransport extends BaseEntity {

    @Column(name = "arrivalPoint")
    private String arrivalPoint;

    @Column(name = "arrivalTime")
    private Date arrivalTime;

    @Column(name = "departurePoint")
    private String departurePoint;

    @Column(name = "departureTime")
    private Date departureTime;

    @Column(name = "info")
    private String info;

    @Column(name = "type")
    private String type;

    /**
     * The Builder constructor is private, so this is the only way to obtain a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getArrivalPoint() {
        return arrivalPoint;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public String getDeparturePoint() {
        return departurePoint;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public StepTransport setArrivalPoint(String arrivalPoint) {
        this.arrivalPoint = arrivalPoint;
        return this;
    }

    public StepTransport setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    public StepTransport setDeparturePoint(String departurePoint) {
        this.departurePoint = departurePoint;
        return this;
    }

    /**
     * The String overload of setDepartureTime is declared here and its Date overload further down.
     * Calling either with a bare null does not compile, because both overloads match.
     */
    public StepTransport setDepartureTime(String departureTime) {
        this.departureTime = DateUtils.getInstance().parseDate(departureTime, "UTC");
        return this;
    }

    public StepTransport setInfo(String info) {
        this.info = info;
        return this;
    }

    public StepTransport setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Leaves every column null until the setters run.
     */
    public StepTransport() {
    }

    @Override
    public StepTransport deepClone() throws IOException, ClassNotFoundException {
        // Delegates with a null status, so the copy keeps the source's row status but is still
        // saved.
        return deepClone(null);
    }

    public StepTransport setArrivalTime(String arrivalTime) {
        // The text is handed to DateUtils.parseDate with the zone "UTC", and its result is stored
        // as returned.
        this.arrivalTime = DateUtils.getInstance().parseDate(arrivalTime, "UTC");
        return this;
    }

    public StepTransport setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
        return this;
    }

    /**
     * The arguments are accepted as rowStatus, createdAt, cloudId, updatedAt and passed to
     * BaseEntity as cloudId, createdAt, rowStatus, updatedAt, so watch the order when calling.
     */
    public StepTransport(String rowStatus, Date createdAt, String cloudId, Date updatedAt, String arrivalPoint, Date arrivalTime, String departurePoint, Date departureTime, String info, String type) {
        super(cloudId, createdAt, rowStatus, updatedAt);
        this.arrivalPoint = arrivalPoint;
        this.arrivalTime = arrivalTime;
        this.departurePoint = departurePoint;
        this.departureTime = departureTime;
        this.info = info;
        this.type = type;
    }

    public StepTransport deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        // The status is replaced only when one is given. For example, deepClone("Current")
        // relabels the copy, while deepClone(null) leaves the copied status as it was.
        StepTransport clone = (StepTransport) super.deepClone();
        if (rowStatus != null) {
            clone.setRowStatus(rowStatus);
        }
        // Saving happens inside the clone, so each deepClone call persists its copy through
        // saveWithTime before returning.
        clone.saveWithTime();
        return clone;
    }

    /**
     * Builder times are Dates, so the Date setters are selected. The BaseEntity columns are not
     * assigned by this constructor.
     */
    private StepTransport(Builder builder) {
        setArrivalPoint(builder.arrivalPoint);
        setArrivalTime(builder.arrivalTime);
        setDeparturePoint(builder.departurePoint);
        setDepartureTime(builder.departureTime);
        setInfo(builder.info);
        setType(builder.type);
    }


    /**
     * Each with method sets one value and returns the same builder. build() may be called
     * repeatedly, and each call makes a new, unsaved StepTransport.
     */
    public static final class Builder {
        private String arrivalPoint;
        private Date arrivalTime;
        private String departurePoint;
        private Date departureTime;
        private String info;
        private String type;

        public StepTransport build() {
            return new StepTransport(this);
        }

        public Builder withArrivalPoint(String arrivalPoint) {
            this.arrivalPoint = arrivalPoint;
            return this;
        }

        public Builder withArrivalTime(Date arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        public Builder withDeparturePoint(String departurePoint) {
            this.departurePoint = departurePoint;
            return this;
        }

        public Builder withDepartureTime(Date departureTime) {
            this.departureTime = departureTime;
            return this;
        }

        public Builder withInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        private Builder() {
        }

    }
}
