/*
 * Maps a restaurant's name, address, telephone and location between the local StepRestaurant row
 * and the cloud class "StepRestaurant". copyTo saves the local row after writing back the object
 * id and timestamps.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.GeoPoint;
import com.belnerel.steps.model.local.StepRestaurant;

@AVClassName("StepRestaurant")
public class AVOSStepRestaurant extends AVOSObject{

    public void copyFrom(StepRestaurant restaurant){

        setName(restaurant.getName());
        setAddress(restaurant.getAddress());
        setTelephone(restaurant.getTelephone());
        setGeoPoint(restaurant.getGeoPoint());

    }

    public void copyTo(StepRestaurant restaurant)
    {
        // The GeoPoint built from the cloud value is saved first, so the restaurant row references
        // a stored point when it is saved at the end.
        GeoPoint geoPoint = getGeoPoint();
        geoPoint.save();
        restaurant.setGeoPoint(geoPoint);
        restaurant.setCloudId(getObjectId());
        restaurant.setTelephone(getTelephone());
        restaurant.setAddress(getAddress());
        restaurant.setName(getName());
        restaurant.setUpdatedAt(getUpdatedAt());
        restaurant.setCreatedAt(getCreatedAt());
        restaurant.save();
    }

    /**
     * Uses the key "telphone", the same key AVOSStepHotel uses, and getTelephone reads the same
     * key back.
     */
    public void setTelephone(String telephone) { 
        put("telphone",telephone);    
      }

    public String getTelephone() { 
        return getString("telphone");    
      }

    public String getName() { 
        return getString("name");    
      }
      public void setName(String name) { 
        put("name",name);    
      }

      public GeoPoint getGeoPoint() {
        return new GeoPoint(getAVGeoPoint("geoLocation"));
      }
      /**
       * A null location is skipped, so the cloud value stays as it was.
       */
      public void setGeoPoint(GeoPoint geoLocation) {
        if (geoLocation != null) {
          put("geoLocation", geoLocation.toAVGeoPoint());
        }
      }
      public String getAddress() { 
        return getString("address");    
        }
    public void setAddress(String address) { 
        put("address",address);    
        }
}
