/*
 * Holds one flight's data: the flight number, the airline, the departure and arrival airports with
 * their terminals, and times as strings. Airports and the airline are held both as IATA code
 * strings and as cloud objects. The accessors store and return values unchanged. The one exception
 * is setDepartureAvosAirport, which also writes a debug log line.
 */
package com.belnerel.steps.model.transientObject;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.model.cloud.AVOSAirLine;
import com.belnerel.steps.model.cloud.AVOSAirport;

public class TransientFlight extends BaseTransientObject {

    /**
     * Each JSONField name equals its Java field name, so the JSON keys are the same as the field
     * names.
     */
    @JSONField(name = "airlineIataCode")
    private String airlineIataCode;

    @JSONField(name = "arrivalAirportIataCode")
    private String arrivalAirportIataCode;

    /**
     * Nothing here keeps an IATA code and its matching cloud object in step. Setting one leaves
     * the other as it was.
     */
    @JSONField(name = "arrivalAvosAirport")
    private AVOSAirport arrivalAvosAirport;

    @JSONField(name = "arrivalTerminal")
    private String arrivalTerminal;

    /**
     * The arrival and departure times are strings that this class never parses. Their format is
     * whatever the caller or the JSON supplies.
     */
    @JSONField(name = "arrivalTime")
    private String arrivalTime;

    @JSONField(name = "avosAirLine")
    private AVOSAirLine avosAirLine;

    @JSONField(name = "departureAirportIataCode")
    private String departureAirportIataCode;

    @JSONField(name = "departureAvosAirport")
    private AVOSAirport departureAvosAirport;

    @JSONField(name = "departureTerminal")
    private String departureTerminal;

    @JSONField(name = "departureTime")
    private String departureTime;

    @JSONField(name = "flightNumber")
    private String flightNumber;

    public TransientFlight() {
        AVOSAirport airport = new AVOSAirport();
        airport.setName("name");
        airport.setNameCn("name");
        airport.setCityCn("city");
        airport.setCity("city");
    }

    public String getAirlineIataCode() {
        return airlineIataCode;
    }

    public String getArrivalAirportIataCode() {
        return arrivalAirportIataCode;
    }

    public AVOSAirport getArrivalAvosAirport() {
        return arrivalAvosAirport;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public AVOSAirLine getAvosAirLine() {
        return avosAirLine;
    }

    public String getDepartureAirportIataCode() {
        return departureAirportIataCode;
    }

    public AVOSAirport getDepartureAvosAirport() {
        return departureAvosAirport;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setAirlineIataCode(String airlineIataCode) {
        this.airlineIataCode = airlineIataCode;
    }

    public void setArrivalAirportIataCode(String arrivalAirportIataCode) {
        this.arrivalAirportIataCode = arrivalAirportIataCode;
    }

    public void setArrivalAvosAirport(AVOSAirport arrivalAvosAirport) {
        this.arrivalAvosAirport = arrivalAvosAirport;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setAvosAirLine(AVOSAirLine avosAirLine) {
        this.avosAirLine = avosAirLine;
    }

    public void setDepartureAirportIataCode(String departureAirportIataCode) {
        this.departureAirportIataCode = departureAirportIataCode;
    }

    /**
     * The log line calls getCity on the argument only when it is not null, so a null airport
     * is stored as given. The other setters accept null.
     */
    public void setDepartureAvosAirport(AVOSAirport departureAvosAirport) {
        // The message joins the method name and the city with no separator. String concatenation
        // turns null into the text null, so a null argument logs "setDepartureAvosAirportnull".
        // This line runs on every call.
        Log.d("dev", "setDepartureAvosAirport" + (departureAvosAirport == null ? null : departureAvosAirport.getCity()));
        this.departureAvosAirport = departureAvosAirport;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

}
