/*
 * Maps hotel detail between the local StepHotel row and the cloud class "StepHotel", field by
 * field. copyTo also writes back the object id and timestamps and saves the local row. The
 * location travels as an AVGeoPoint under "geoLocation" and is converted to and from the local
 * GeoPoint type.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.belnerel.steps.model.local.GeoPoint;
import com.belnerel.steps.model.local.StepHotel;

import java.util.Date;

@AVClassName("StepHotel")
public class AVOSStepHotel extends AVOSObject{
    public void copyFrom(StepHotel stepHotel)
    {

        setName(stepHotel.getName());
        setAddress(stepHotel.getAddress());
        setCheckInTime(stepHotel.getCheckInTime());
        setCheckOutTime(stepHotel.getCheckOutTime());
        setConfirmationNo(stepHotel.getConfirmationNo());

        setRoomType(stepHotel.getRoomType());
        setTelephone(stepHotel.getTelephone());

        // The local room count is an int that is written as it is; setGeoLocation below skips a
        // null location.
        setNumberOfRooms(stepHotel.getNumberOfRooms());
        setGeoLocation(stepHotel.getGeoLocation());

    }

    public void copyTo(StepHotel stepHotel)
    {
        stepHotel.setCloudId(getObjectId());
        // Each pull builds a fresh GeoPoint from the cloud value and saves it before attaching it,
        // so the hotel row refers to a stored point.
        GeoPoint geoLocation = getGeoLocation();
        geoLocation.save();
        stepHotel.setGeoLocation(geoLocation);

        stepHotel.setUpdatedAt(getUpdatedAt());
        stepHotel.setCreatedAt(getCreatedAt());

        stepHotel.setAddress(getAddress());
        stepHotel.setCheckInTime(getCheckInTime());
        stepHotel.setCheckOutTime(getCheckOutTime());
        stepHotel.setName(getName());
        stepHotel.setNumberOfRooms(getNumberOfRooms());
        stepHotel.setRoomType(getRoomType());
        stepHotel.setTelephone(getTelephone());
        stepHotel.setConfirmationNo(getConfirmationNo());

        // Saved after every field is set; AVOSStep.loadSubStep then attaches this row to the step,
        // which is saved afterwards.
        stepHotel.save();
    }


    public String getAddress() { 
        return getString("address");    
      }
      public Date getCheckInTime() { 
        return getDate("checkInTime");    
      }
    public Date getCheckOutTime() { 
        return getDate("checkOutTime");    
      }
      public void setAddress(String address) { 
        put("address",address);    
      }
      /**
       * The cloud key is spelled "telphone" here and in getTelephone; both must change together,
       * and existing cloud data uses this key.
       */
      public void setTelephone(String telephone) { 
        put("telphone",telephone);    
      }
  


      public com.belnerel.steps.model.local.GeoPoint getGeoLocation() {
        return new com.belnerel.steps.model.local.GeoPoint(getAVGeoPoint("geoLocation"));
      }

      public int getNumberOfRooms() { 
        return getInt("numberOfRooms");    
      }
      public void setName(String name) { 
        put("name",name);    
      }
      
      public void setConfirmationNo(String confirmationNo) { 
        put("confirmationNo",confirmationNo);    
      }
      
      public void setRoomType(String roomType) { 
        put("roomType",roomType);    
      }

      public String getName() { 
        return getString("name");    
      }

      public String getRoomType() { 
        return getString("roomType");    
      }
      public String getTelephone() { 
        return getString("telphone");    
      }









      public String getConfirmationNo() { 
        return getString("confirmationNo");    
      }

      

      
      public void setCheckInTime(Date checkInTime) { 
        put("checkInTime",checkInTime);    
      }



      public void setNumberOfRooms(int numberOfRooms) { 
        put("numberOfRooms",numberOfRooms);    
      }
      /**
       * A null location puts nothing, so the cloud keeps its previous geo point.
       */
      public void setGeoLocation(GeoPoint geoLocation) {
        if (geoLocation != null) {
          put("geoLocation", geoLocation.toAVGeoPoint());
        }
      }

      public void setCheckOutTime(Date checkOutTime) { 
        put("checkOutTime",checkOutTime);    
      }
}
