package com.belnerel.steps.model.transientObject;

/**
 * A parsed transport: departure holds the JSON text of the step detail.
 */
public class TransportWrapper extends BaseTransientObject {
    private String departure;
    private String arrival;

    public String getDeparture() { return departure; }
    public void setDeparture(String departure) { this.departure = departure; }
    public String getArrival() { return arrival; }
    public void setArrival(String arrival) { this.arrival = arrival; }
}
