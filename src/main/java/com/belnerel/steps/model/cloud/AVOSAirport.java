/*
 * Cloud airport record in the "Airport" class. Getters read each stored field, four setters write
 * the English and Chinese name and city, and toAirport copies every read field into a new local
 * Airport. The setters only change this object in memory until it is saved; toAirport reads
 * whatever values the object currently holds, including any set through those setters.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.Airport;

/**
 * 机场对象
 */
@AVClassName(value = "Airport")
public class AVOSAirport extends AVOSObject {


    public String getCity() {
        return getString("city");
    }

    public String getCityCn() {
        return getString("cityCn");
    }

    public String getFullName() {
        return getString("fullName");
    }

    public String getFullNameCn() {
        return getString("fullNameCn");
    }

    public String getIataCode() {
        return getString("iataCode");
    }

    public String getIcaoCode() {
        return getString("icaoCode");
    }

    public String getName() {
        return getString("name");
    }

    public String getIsoCountry() {
        return getString("isoCountry");
    }

    public String getIsoRegion() {
        return getString("isoRegion");
    }

    public String getNameCn() {
        return getString("nameCn");
    }

    public String getTimeZoneName() {
        return getString("timeZoneName");
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setCity(String city) {
        put("city", city);

    }

    public void setCityCn(String cityCn) {
        put("cityCn", cityCn);

    }

    public void setNameCn(String nameCn) {
        put("nameCn", nameCn);
    }

    /**
     * 转换为本地对象，willSave 为 true 时保存
     *
     * @return Airport 转换后的本地对象
     */
    public Airport toAirport(boolean willSave) {
        // A new Airport is created on every call; cloudId links it back to this cloud row's
        // objectId, and rowStatus comes from the shared AVOSObject field.
        Airport airport = new Airport();

        airport.setCloudId(getObjectId());
        airport.setRowStatus(getRowStatus());

        airport.setCity(getCity());
        airport.setCityCn(getCityCn());
        airport.setFullName(getFullName());
        airport.setFullNameCn(getFullNameCn());
        airport.setIataCode(getIataCode());
        airport.setIcaoCode(getIcaoCode());
        airport.setIsoCountry(getIsoCountry());
        airport.setIsoRegion(getIsoRegion());
        airport.setName(getName());
        airport.setNameCn(getNameCn());
        airport.setTimeZoneName(getTimeZoneName());

        // With willSave false the result stays unsaved, leaving persistence to the caller.
        if (willSave) {
            airport.save();
        }
        return airport;
    }
}
