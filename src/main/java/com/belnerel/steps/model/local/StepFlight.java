/*
 * Persists one flight booking as an ActiveAndroid row in table StepFlight, with the airline and
 * both airports kept as their own linked records. Objects come from the all-fields constructor,
 * from the Builder via newBuilder(), or from fastjson. For fastjson, the airline and airport keys
 * go through ForJson setters that save each nested record before linking it, and the id key goes
 * through setCloudIdForJson. deleteTree and deepClone(String) both walk the same three linked
 * records, removing or copying them together with the flight row.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepFlight")
public class StepFlight extends BaseEntity {
    @Column(name = "airlineName")
    private String airlineName;
    /**
     * The JSON name "replaced" keeps fastjson from binding the incoming "airline" key straight to
     * this field; that key reaches setAirlineForJson instead, and the two airport fields are
     * handled the same way.
     */
    @Column(name = "airline")
    @JSONField(name = "replaced")
    private Airline airline;
    @Column(name = "flightNo")
    private String flightNo;
    @Column(name = "departureAirport")
    @JSONField(name = "replaced")
    private Airport departureAirport;
    @Column(name = "departureAirportName")
    private String departureAirportName;
    @Column(name = "departureTime")
    private Date departureTime;
    @Column(name = "departureTerminal")
    private String departureTerminal;
    @Column(name = "arrivalAirport")
    @JSONField(name = "replaced")
    private Airport arrivalAirport;
    @Column(name = "arrivalAirportName")
    private String arrivalAirportName;
    @Column(name = "arrivalTime")
    public Date arrivalTime;
    @Column(name = "arrivalTerminal")
    private String arrivalTerminal;
    @Column(name = "confirmationNo")
    private String confirmationNo;
    @Column(name = "seats")
    private String seats;

    public StepFlight() {
        super();
    }

    /**
     * Sets every column, passing the four BaseEntity ones to super; the parameter order differs
     * from the field order (for example airline comes before airlineName), so callers must match
     * arguments by name.
     */
    public StepFlight(String cloudId, Date createTime, String rowStatus, Date updateTime, Airline airline, String airlineName,
                      Airport arrivalAirport, String arrivalAirportName, String arrivalTerminal, Date arrivalTime, String confirmationNo, Airport departureAirport, String departureAirportName, String departureTerminal, Date departureTime, String flightNo, String seats) {
        super(cloudId, createTime, rowStatus, updateTime);
        this.airlineName = airlineName;
        this.airline = airline;
        this.flightNo = flightNo;
        this.departureAirport = departureAirport;
        this.departureAirportName = departureAirportName;
        this.departureTime = departureTime;
        this.departureTerminal = departureTerminal;
        this.arrivalAirport = arrivalAirport;
        this.arrivalAirportName = arrivalAirportName;
        this.arrivalTime = arrivalTime;
        this.arrivalTerminal = arrivalTerminal;
        this.confirmationNo = confirmationNo;
        this.seats = seats;
    }

    /**
     * This is the only way to get a Builder, since its constructor is private.
     */
    public static StepFlight.Builder newBuilder() {
        return new StepFlight.Builder();
    }

    /**
     * Deletes the flight row first, then each linked record that exists and has an id; a record
     * with a null id was never saved, so there is no row to remove.
     */
    public void deleteTree() {
        this.delete();
        if (airline != null && airline.getId() != null) {
            airline.delete();
        }
        if (departureAirport != null && departureAirport.getId() != null) {
            departureAirport.delete();
        }
        if (arrivalAirport != null && arrivalAirport.getId() != null) {
            arrivalAirport.delete();
        }
    }

    public Airline getAirline() {
        return airline;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalAirportName() {
        return arrivalAirportName;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public String getConfirmationNo() {
        return confirmationNo;
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureAirportName() {
        return departureAirportName;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public Date getDepartureTime() {
        return departureTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getSeats() {
        return seats;
    }

    /**
     * Links the airline without saving it, unlike setAirlineForJson; the Builder and deepClone
     * both go through this setter.
     */
    public StepFlight setAirline(Airline airline) {
        this.airline = airline;
        return this;
    }

    /**
     * Called by fastjson for the "airline" key. requestId() runs before the null check, so it runs
     * even for a null value. An airline accepted by judgeNotNull is marked "Temp" and saved before
     * being linked; a rejected one leaves the current airline unchanged.
     */
    @JSONField(name = "airline")
    public void setAirlineForJson(Airline airline) {
        requestId();
        if (BasicUtils.judgeNotNull(airline)) {
            airline.setRowStatus("Temp");
            airline.save();
            this.airline = airline;
        }
    }

    public StepFlight setAirlineName(String airlineName) {
        this.airlineName = airlineName;
        return this;
    }

    public StepFlight setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
        return this;
    }

    /**
     * Same steps as setAirlineForJson, for the "arrivalAirport" key.
     */
    @JSONField(name = "arrivalAirport")
    public void setArrivalAirportForJson(Airport arrivalAirport) {
        requestId();
        if (BasicUtils.judgeNotNull(arrivalAirport)) {
            arrivalAirport.setRowStatus("Temp");
            arrivalAirport.save();
            this.arrivalAirport = arrivalAirport;
        }
    }

    public StepFlight setArrivalAirportName(String arrivalAirportName) {
        this.arrivalAirportName = arrivalAirportName;
        return this;
    }

    public StepFlight setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
        return this;
    }

    public StepFlight setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    /**
     * Routes the JSON "id" key into the cloud id through setCloudId.
     */
    @JSONField(name = "id")
    public void setCloudIdForJson(String cloudId) {
        this.setCloudId(cloudId);
    }

    public StepFlight setConfirmationNo(String confirmationNo) {
        this.confirmationNo = confirmationNo;
        return this;
    }

    public StepFlight setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
        return this;
    }

    @JSONField(name = "departureAirport")
    public void setDepartureAirportForJson(Airport departureAirport) {
        requestId();
        if (BasicUtils.judgeNotNull(departureAirport)) {
            departureAirport.setRowStatus("Temp");
            departureAirport.save();
            this.departureAirport = departureAirport;
        }
    }

    public StepFlight setDepartureAirportName(String departureAirportName) {
        this.departureAirportName = departureAirportName;
        return this;
    }

    public StepFlight setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
        return this;
    }

    public StepFlight setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
        return this;
    }

    public StepFlight setFlightNo(String flightNo) {
        this.flightNo = flightNo;
        return this;
    }

    public StepFlight setSeats(String seats) {
        this.seats = seats;
        return this;
    }

    /**
     * Passes null, which deepClone(String) treats as leaving the row status unchanged.
     */
    @Override
    public StepFlight deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    /**
     * Parses the text through DateUtils with the "UTC" zone argument, unlike the Date overload,
     * which stores the value as given.
     */
    public StepFlight setArrivalTime(String arrivalTime) {
        this.arrivalTime = DateUtils.getInstance().parseDate(arrivalTime, "UTC");
        return this;
    }

    public StepFlight setDepartureTime(String departureTime) {
        this.departureTime = DateUtils.getInstance().parseDate(departureTime, "UTC");
        return this;
    }

    /**
     * Copies this flight and each linked airline or airport through their own
     * deepClone(rowStatus), so a given status reaches the whole tree; a null status is passed down
     * as is.
     */
    public StepFlight deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        StepFlight clone = (StepFlight) super.deepClone();
        if ( rowStatus != null){
            clone.setRowStatus(rowStatus);
        }
        // The clone is stored here before any linked record is copied, then saved again at the end
        // so the stored row picks up the new links.
        clone.saveWithTime();
        if (airline != null) {
            clone.setAirline(airline.deepClone(rowStatus));
        }
        if (departureAirport != null) {
            clone.setDepartureAirport(departureAirport.deepClone(rowStatus));
        }
        if (arrivalAirport != null) {
            clone.setArrivalAirport(arrivalAirport.deepClone(rowStatus));
        }
        clone.saveWithTime();
        return clone;
    }

    /**
     * Collects only the non-BaseEntity fields; the private constructor copies them into the flight
     * through the public setters. build() can be called repeatedly, each time making a new,
     * unsaved StepFlight.
     */
    public static final class Builder {
        private String airlineName;
        private Airline airline;
        private String flightNo;
        private Airport departureAirport;
        private String departureAirportName;
        private Date departureTime;
        private String departureTerminal;
        private Airport arrivalAirport;
        private String arrivalAirportName;
        private Date arrivalTime;
        private String arrivalTerminal;
        private String confirmationNo;
        private String seats;

        private Builder() {
        }

        public StepFlight build() {
            return new StepFlight(this);
        }

        public StepFlight.Builder withAirline(Airline val) {
            airline = val;
            return this;
        }

        public StepFlight.Builder withAirlineName(String val) {
            airlineName = val;
            return this;
        }

        public StepFlight.Builder withArrivalAirport(Airport val) {
            arrivalAirport = val;
            return this;
        }

        public StepFlight.Builder withArrivalAirportName(String val) {
            arrivalAirportName = val;
            return this;
        }

        public StepFlight.Builder withArrivalTerminal(String val) {
            arrivalTerminal = val;
            return this;
        }

        public StepFlight.Builder withArrivalTime(Date val) {
            arrivalTime = val;
            return this;
        }

        public StepFlight.Builder withConfirmationNo(String val) {
            confirmationNo = val;
            return this;
        }

        public StepFlight.Builder withDepartureAirport(Airport val) {
            departureAirport = val;
            return this;
        }

        public StepFlight.Builder withDepartureAirportName(String val) {
            departureAirportName = val;
            return this;
        }

        public StepFlight.Builder withDepartureTerminal(String val) {
            departureTerminal = val;
            return this;
        }

        public StepFlight.Builder withDepartureTime(Date val) {
            departureTime = val;
            return this;
        }

        public StepFlight.Builder withFlightNo(String val) {
            flightNo = val;
            return this;
        }

        public StepFlight.Builder withSeats(String val) {
            seats = val;
            return this;
        }
    }

    /**
     * BaseEntity's no-arg constructor runs implicitly, so cloud id, times and row status are
     * whatever it sets, and no linked record is saved here.
     */
    private StepFlight(Builder builder) {
        setAirline(builder.airline);
        setAirlineName(builder.airlineName);
        setArrivalAirport(builder.arrivalAirport);
        setArrivalAirportName(builder.arrivalAirportName);
        setArrivalTerminal(builder.arrivalTerminal);
        // builder.arrivalTime is a Date, so this picks the plain Date setter, not the one that
        // parses a UTC string; the same holds for the departure time.
        setArrivalTime(builder.arrivalTime);
        setConfirmationNo(builder.confirmationNo);
        setDepartureAirport(builder.departureAirport);
        setDepartureAirportName(builder.departureAirportName);
        setDepartureTerminal(builder.departureTerminal);
        setDepartureTime(builder.departureTime);
        setFlightNo(builder.flightNo);
        setSeats(builder.seats);
    }
}
