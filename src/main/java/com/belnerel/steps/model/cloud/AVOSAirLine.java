/*
 * Read-only cloud record for an airline, mapped to the "Airline" class. Its typed getters read
 * named fields, and toAirline copies them into a local Airline.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.Airline;

@AVClassName(value = "Airline")
public class AVOSAirLine extends AVOSObject {

    public String getName() {
        return getString("name");
    }

    public int getOpenFlightId() {
        return getInt("openFlightId");
    }

    public String getCountry() {
        return getString("country");
    }

    public String getCallSign() {
        return getString("callSign");
    }

    public String getIcaoCode() {
        return getString("icaoCode");
    }

    public String getItatCode() {
        return getString("itatCode");
    }

    public String getCountryCn() {
        return getString("countryCn");
    }

    public String getNameCn() {
        return getString("nameCn");
    }

    /**
     * Builds a fresh local Airline on every call, carrying the cloud objectId as cloudId plus the
     * row status, so repeated calls give separate local objects.
     */
    public Airline toAirline(boolean willSave) {
        Airline airline = new Airline();

        airline.setCloudId(getObjectId());
        airline.setRowStatus(getRowStatus());

        airline.setOpenFlightId(getOpenFlightId());

        airline.setName(getName());
        airline.setCountry(getCountry());
        airline.setCallSign(getCallSign());
        airline.setItatCode(getItatCode());
        airline.setIcaoCode(getIcaoCode());
        airline.setNameCn(getNameCn());
        airline.setCountryCn(getCountryCn());

        // Saves locally only on request; with false the caller gets an unsaved copy.
        if (willSave) {
            airline.save();
        }
        return airline;
    }

}
