/*
 * Stores one train leg of a step as a row in the StepTrain table: train number, departure and
 * arrival stations, and their times. An object can be filled three ways: the no-argument
 * constructor with chained setters, the full constructor, which also fills the BaseEntity columns,
 * or newBuilder(), whose build() copies the builder's values through the same setters. Times are
 * accepted either as Date or as text that DateUtils parses in the UTC zone. deepClone copies the
 * row through BaseEntity, can relabel its row status, and saves the copy before returning it.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.belnerel.steps.custom.util.data.DateUtils;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepTrain")
public class StepTrain extends BaseEntity {

    @Column(name = "arrivalStationName")
    private String arrivalStationName;

    @Column(name = "arrivalTime")
    private Date arrivalTime;

    @Column(name = "departureStationName")
    private String departureStationName;

    @Column(name = "departureTime")
    private Date departureTime;

    @Column(name = "trainNo")
    private String trainNo;

    /**
     * The Builder constructor is private, so this is the only way to get a builder from outside
     * the class.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureStationName() {
        return departureStationName;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public StepTrain setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
        return this;
    }

    /**
     * Date and String overloads share this name, so a bare null argument is ambiguous and does not
     * compile; cast it to pick one.
     */
    public StepTrain setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    public StepTrain setDepartureStationName(String departureStationName) {
        this.departureStationName = departureStationName;
        return this;
    }

    public StepTrain setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
        return this;
    }

    public StepTrain setTrainNo(String trainNo) {
        this.trainNo = trainNo;
        return this;
    }

    /**
     * Leaves every column null; fill them with the chained setters.
     */
    public StepTrain() {
    }

    @Override
    public StepTrain deepClone() throws IOException, ClassNotFoundException {
        // Passes a null status, which the overload below treats as "keep the copied row status";
        // the copy is still saved.
        return deepClone(null);
    }

    public StepTrain setArrivalTime(String arrivalTime) {
        // The text goes to DateUtils.parseDate with the zone name "UTC", and whatever it returns,
        // including for null or malformed text, is stored unchanged.
        this.arrivalTime = DateUtils.getInstance().parseDate(arrivalTime, "UTC");
        return this;
    }

    public StepTrain setDepartureTime(String departureTime) {
        this.departureTime = DateUtils.getInstance().parseDate(departureTime, "UTC");
        return this;
    }

    /**
     * The parameters arrive as rowStatus, createdAt, cloudId, updatedAt, but BaseEntity takes
     * cloudId, createdAt, rowStatus, updatedAt, so the super call reorders them. Keep both orders
     * in mind when you add arguments.
     */
    public StepTrain(String rowStatus, Date createdAt, String cloudId, Date updatedAt, String arrivalStationName, Date arrivalTime, String departureStationName, Date departureTime, String trainNo) {
        super(cloudId, createdAt, rowStatus, updatedAt);
        this.arrivalStationName = arrivalStationName;
        this.arrivalTime = arrivalTime;
        this.departureStationName = departureStationName;
        this.departureTime = departureTime;
        this.trainNo = trainNo;
    }

    public StepTrain deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        // The status is overwritten only when a non-null value is given. For example,
        // deepClone("Current") relabels the copy, while deepClone(null) keeps the original's
        // status.
        StepTrain clone = (StepTrain) super.deepClone();
        if (rowStatus != null) {
            clone.setRowStatus(rowStatus);
        }
        // Each call to either deepClone overload saves its copy through saveWithTime before the
        // caller receives it.
        clone.saveWithTime();
        return clone;
    }

    /**
     * The builder's fields are Dates, so the Date overloads are the ones chosen here. This
     * constructor does not set cloudId, createdAt, rowStatus or updatedAt.
     */
    private StepTrain(Builder builder) {
        setArrivalStationName(builder.arrivalStationName);
        setArrivalTime(builder.arrivalTime);
        setDepartureStationName(builder.departureStationName);
        setDepartureTime(builder.departureTime);
        setTrainNo(builder.trainNo);
    }


    /**
     * Each with method stores one value and returns the same builder. Every build() call returns a
     * new StepTrain and does not save it.
     */
    public static final class Builder {
        private String arrivalStationName;
        private String confirmationNo;
        private Date arrivalTime;
        private String departureStationName;
        private Date departureTime;
        private String trainNo;

        public StepTrain build() {
            return new StepTrain(this);
        }

        public Builder withArrivalStationName(String arrivalStationName) {
            this.arrivalStationName = arrivalStationName;
            return this;
        }

        public Builder withConfirmationNo(String confirmationNo) {
            this.confirmationNo = confirmationNo;
            return this;
        }

        public Builder withArrivalTime(Date arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        public Builder withDepartureStationName(String departureStationName) {
            this.departureStationName = departureStationName;
            return this;
        }

        public Builder withDepartureTime(Date departureTime) {
            this.departureTime = departureTime;
            return this;
        }

        public Builder withTrainNo(String trainNo) {
            this.trainNo = trainNo;
            return this;
        }

        private Builder() {
        }

    }
}
