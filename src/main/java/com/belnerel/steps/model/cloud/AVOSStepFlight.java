/*
 * Maps a flight detail between the local StepFlight row and the cloud class "StepFlight". copyFrom
 * copies the plain fields and turns local airline and airport references into cloud pointers by
 * id. copyTo copies the fields, timestamps and object id back, converts any airline and airport
 * pointers into local entities, and saves the row. AVOSStep calls copyFrom before saving this
 * object, and calls copyTo after fetching it with those three pointers included.
 */
package com.belnerel.steps.model.cloud;

import android.util.Log;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.StepFlight;

import java.util.Date;

@AVClassName("StepFlight")
public class AVOSStepFlight extends AVOSObject {

    public void copyFrom(StepFlight stepFlight) {

        // The airline and airport names are stored as plain fields beside the pointers, so they
        // are copied even when no pointer can be set.
        setAirlineName(stepFlight.getAirlineName());
        setArrivalTime(stepFlight.getArrivalTime());
        setArrivalTerminal(stepFlight.getArrivalTerminal());
        setConfirmationNo(stepFlight.getConfirmationNo());

        setDepartureAirportName(stepFlight.getDepartureAirportName());
        setArrivalAirportName(stepFlight.getArrivalAirportName());

        setDepartureTerminal(stepFlight.getDepartureTerminal());
        setDepartureTime(stepFlight.getDepartureTime());
        setFlightNo(stepFlight.getFlightNo());

        // An airline or airport becomes a pointer only when the local entity has a cloud id,
        // meaning it already exists in the cloud. A null reference or one without an id leaves the
        // pointer as it was, and an AVException from createWithoutData is printed and skipped.
        BaseEntity airline = stepFlight.getAirline();
        if (airline != null && airline.getCloudId() != null) {
            try {
                AVOSAirLine airLine = AVObject.createWithoutData(AVOSAirLine.class, airline.getCloudId());
                setAirline(airLine);
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

        BaseEntity arrivalAirport = stepFlight.getArrivalAirport();
        if (arrivalAirport != null && arrivalAirport.getCloudId() != null) {
            try {
                AVOSAirport airport = AVObject.createWithoutData(AVOSAirport.class, arrivalAirport.getCloudId());
                setArrivalAirport(airport);
            } catch (AVException e) {
                e.printStackTrace();
            }
        }
        // Handled like the arrival airport: the pointer is set only from a local entity that has a
        // cloud id.
        BaseEntity departureAirport = stepFlight.getDepartureAirport();
        if (departureAirport != null && departureAirport.getCloudId() != null) {
            try {
                AVOSAirport airport = AVObject.createWithoutData(AVOSAirport.class, departureAirport.getCloudId());
                setDepartureAirport(airport);
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

    }


    public void copyTo(StepFlight stepFlight) {
        Log.d("omar", "stepflight" + stepFlight.toString());
        // The object id is kept on the local row so the next push wraps this object by id and
        // updates it.
        stepFlight.setCloudId(getObjectId());
        stepFlight.setUpdatedAt(getUpdatedAt());
        stepFlight.setCreatedAt(getCreatedAt());
        stepFlight.setAirlineName(getAirlineName());
        stepFlight.setArrivalTime(getArrivalTime());
        stepFlight.setArrivalTerminal(getArrivalTerminal());
        stepFlight.setConfirmationNo(getConfirmationNo());
        stepFlight.setArrivalAirportName(getArrivalAirportName());
        stepFlight.setDepartureAirportName(getDepartureAirportName());
        stepFlight.setDepartureTerminal(getDepartureTerminal());
        stepFlight.setDepartureTime(getDepartureTime());
        stepFlight.setFlightNo(getFlightNo());
        // Each pointer present is converted into a local entity with toAirline or toAirport(true).
        // A missing pointer leaves the local reference as it was rather than clearing it.
        AVOSAirLine avosAirLine = getAirline();
        if (avosAirLine != null) {
            stepFlight.setAirline(avosAirLine.toAirline(true));
        }

        AVOSAirport arrivalAirport = getArrivalAirport();
        if (arrivalAirport != null) {
            stepFlight.setArrivalAirport(arrivalAirport.toAirport(true));
        }

        AVOSAirport departureAirport = getDepartureAirport();
        if (departureAirport != null) {
            stepFlight.setDepartureAirport(departureAirport.toAirport(true));
        }
        // The save comes last so the row is stored with the fields and the airline and airport
        // references set above.
        stepFlight.save();
    }



    public String getAirlineName() {
        return getString("airlineName");
    }

    public AVOSAirport getArrivalAirport() {
        return (AVOSAirport) get("arrivalAirport");
    }

    public String getArrivalAirportName() {
        return getString("arrivalAirportName");
    }

    public String getArrivalTerminal() {
        return getString("arrivalTerminal");
    }

    public Date getArrivalTime() {
        return getDate("arrivalTime");
    }

    public String getConfirmationNo() {
        return getString("confirmationNo");
    }

    public AVOSAirport getDepartureAirport() {
        return (AVOSAirport) get("departureAirport");
    }

    public String getDepartureAirportName() {
        return getString("departureAirportName");
    }

    public String getDepartureTerminal() {
        return getString("departureTerminal");
    }

    public Date getDepartureTime() {
        return getDate("departureTime");
    }

    public String getFlightNo() {
        return getString("flightNo");
    }

    public void setArrivalTerminal(String property) {
        put("arrivalTerminal", property);
    }

    public void setArrivalAirportName(String property) {
        put("arrivalAirportName", property);
    }

    public void setConfirmationNo(String property) {
        put("confirmationNo", property);
    }


    public void setDepartureAirportName(String property) {
        put("departureAirportName", property);
    }

    public void setDepartureTerminal(String property) {
        put("departureTerminal", property);
    }

    public void setFlightNo(String property) {
        put("flightNo", property);
    }

    public void setAirlineName(String ariLineName) {
        put("airlineName", ariLineName);
    }

    public void setAirline(AVOSAirLine avosAirLine) {
        put("airline", avosAirLine);
    }

    public void setArrivalAirport(AVOSAirport avosAirport) {
        put("arrivalAirport", avosAirport);
    }

    public void setDepartureAirport(AVOSAirport avosAirport) {
        put("departureAirport", avosAirport);
    }

    public void setArrivalTime(Date arrivalTime) {
        put("arrivalTime", arrivalTime);
    }

    public void setDepartureTime(Date departureTime) {
        put("departureTime", departureTime);
    }

    public AVOSAirLine getAirline() {
        return (AVOSAirLine)get("airline");
    }

}
