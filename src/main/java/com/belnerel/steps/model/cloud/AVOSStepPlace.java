/*
 * Maps a named place with an address and a location between the local StepPlace row and the cloud
 * class "StepPlace". The location is stored under the key "geoLocation".
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.GeoPoint;
import com.belnerel.steps.model.local.StepPlace;

@AVClassName("StepPlace")
public class AVOSStepPlace extends AVOSObject{

    public void copyFrom(StepPlace stepPlace)
    {

        setName(stepPlace.getName());
        setAddress(stepPlace.getAddress());
        setGeoPoint(stepPlace.getGeoPoint());

    }

    public void copyTo(StepPlace place)
    {
        place.setCloudId(getObjectId());
        // A fresh GeoPoint is built from the cloud value and saved before being attached, so the
        // place row references a stored point.
        GeoPoint geoPoint = getGeoPoint();
        geoPoint.save();
        place.setGeoPoint(geoPoint);
        place.setAddress(getAddress());
        place.setName(getName());
        place.setUpdatedAt(getUpdatedAt());
        place.setCreatedAt(getCreatedAt());

        place.save();
    }


    public GeoPoint getGeoPoint() {
        return new GeoPoint(getAVGeoPoint("geoLocation"));
    }

    public String getName() { 
        return getString("name");    
      }
      public void setName(String name) { 
        put("name",name);    
      }
      /**
       * A null point puts nothing, leaving the earlier cloud location in place.
       */
      public void setGeoPoint(GeoPoint geoPoint) {
        if (geoPoint != null) {
          put("geoLocation", geoPoint.toAVGeoPoint());
        }
      }

    public String getAddress() { 
        return getString("address");    
        }
    public void setAddress(String address) { 
        put("address",address);    
        }
}
