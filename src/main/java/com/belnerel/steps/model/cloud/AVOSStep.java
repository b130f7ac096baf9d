/*
 * Maps a trip step between the local Step row and the cloud class "Step", in both directions.
 * copyFrom fills this object from a local Step and, through saveSubStep, first saves the
 * category's detail object (transport, restaurant, place, train, hotel or flight) and points to
 * it. copyTo writes this object's fields into a local Step, uses loadSubStep to fetch and copy the
 * detail object, then saves the local rows. The category string picks which of the six detail
 * pointers is used. Links and check-list items are stored in the cloud as lists but reach the
 * local side as JSON strings.
 */
package com.belnerel.steps.model.cloud;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.model.local.Alarm;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepHotel;
import com.belnerel.steps.model.local.StepPlace;
import com.belnerel.steps.model.local.StepRestaurant;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.StepTransport;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.model.transientObject.Link;
import com.belnerel.steps.service.StepService;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Date;
import java.util.List;

/**
 * The annotation binds this subclass to the cloud class "Step", so objects of that class can be
 * handled as AVOSStep.
 */
@AVClassName("Step")
public class AVOSStep extends AVOSObject{

    /**
     * Fills the local step's detail object for this cloud step's category. An existing detail row
     * on the step is reused so its local identity is kept; otherwise a new one is created. Each
     * branch fetches the detail object if only its pointer is loaded, then copies it; the
     * restaurant, place, hotel and flight copy methods save the local detail row themselves. An
     * AVException is printed and that branch is skipped, so the step keeps whatever detail it had.
     * A null category, a null step or an unknown category does nothing.
     */
    private void loadSubStep(Step step)
    {

        // The category is read from this cloud object, not from the local step, because copyTo
        // sets the local category only after this method returns.
        String category = getCategory();
        if(category==null ||step ==null)return;

        switch(category)
        {
            case "Transport":
                AVOSStepTransport transport= getStepTransport();
                if(transport!=null)
                {
                    try {
                        // The pointer read from this step may hold only an object id; the fetch
                        // loads its fields before they are copied.
                        transport.fetchIfNeeded();
                        StepTransport stepTransport = step.getStepTransport();
                        // A step without a detail row gets a new one; setting it back on the step
                        // afterwards covers that case as well as the reused row.
                        if(stepTransport==null)
                        {
                            stepTransport = new StepTransport();
                        }
                        transport.copyToLocal(stepTransport);
                        step.setStepTransport(stepTransport);
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case"Restaurant":
                AVOSStepRestaurant  stepRestaurant = getStepRestaurant();
                if(stepRestaurant!=null)
                {
                     try {
                        stepRestaurant.fetchIfNeeded("geoPoint");
                        StepRestaurant restaurant = step.getStepRestaurant();
                        if(restaurant==null)
                        {
                            restaurant = new StepRestaurant();
                        }
                        stepRestaurant.copyTo(restaurant);
                        step.setStepRestaurant(restaurant);
                        
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "Place":
                AVOSStepPlace stepPlace = getStepPlace();
                if(stepPlace!=null)
                {
                    try {
                        stepPlace.fetchIfNeeded("geoPoint");
                        StepPlace place = step.getStepPlace();
                        if(place == null)
                        {
                            place = new StepPlace();
                        }
                        stepPlace.copyTo(place);
                        step.setStepPlace(place);
                        
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "Train":
                AVOSStepTrain  train= getStepTrain();
                if(train!=null)
                {
                    try {
                        train.fetchIfNeeded();
                        StepTrain stepTrain = step.getStepTrain();
                        if(stepTrain == null)
                        {
                            stepTrain = new StepTrain();
                        }
                        train.copyToLocal(stepTrain);
                        step.setStepTrain(stepTrain);
                        
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "Hotel":
                AVOSStepHotel stepHotel = getStepHotel();
                if (stepHotel != null) {
                    try {
                        stepHotel.fetchIfNeeded("geoLocation");
                        StepHotel hotel = step.getStepHotel();
                        if (hotel==null) {
                            hotel = new StepHotel();
                        }
                        stepHotel.copyTo(hotel);
                        step.setStepHotel(hotel);
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "Flight":
                AVOSStepFlight avosStepFlight = getStepFlight();
                if (avosStepFlight!=null) {
                    try {
                        // The three pointer keys are named so the airline and airport objects that
                        // AVOSStepFlight.copyTo converts arrive with their data and not only their
                        // ids.
                        avosStepFlight.fetchIfNeeded("airline,arrivalAirport,departureAirport");
                        StepFlight flight = step.getStepFlight();
                        if(flight==null)
                        {
                            flight  = new StepFlight();
                        }
                        avosStepFlight.copyTo(flight);
                        step.setStepFlight(flight);
                        
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }


    }

    /**
     * Pushes the local step's detail object for the local step's category and sets the matching
     * pointer on this cloud step. A detail row with a cloud id is wrapped by that id with
     * createWithoutData, so the save updates that object; a row without one gets a new object.
     * Example: a StepPlace with a null cloud id is saved as a new object and receives an id from
     * the server. That id is written into the row, so the next push wraps it and updates instead
     * of creating a second object. A missing detail row leaves the pointer unchanged, and any
     * AVException propagates.
     */
    private void saveSubStep(Step step) throws AVException
    {
        // A null category returns before any save, and a category outside the six cases falls
        // through the switch without saving anything.
        if(step.getCategory() == null)return;
        String category = step.getCategory();
        switch(category)
        {
            case "Transport":
                StepTransport stepTransport = step.getStepTransport();
                if(stepTransport!=null)
                {
                    try {
                        AVOSStepTransport  transport;
                        if(stepTransport.getCloudId() !=null)
                             transport = AVObject.createWithoutData(AVOSStepTransport.class, stepTransport.getCloudId());
                        else
                            transport = new AVOSStepTransport();
                        // The fields are copied before the save so that the save uploads them,
                        // whether the object is new or wrapped by id.
                        transport.copyFromLocal(stepTransport);
                        // The pointer is set only after a successful save. An AVException goes up
                        // to the caller, so the step is not pushed with a stale sub-object pointer.
                        transport.save();
                        // The local row keeps the cloud id, so the next push updates this object.
                        stepTransport.setCloudId(transport.getObjectId());
                        stepTransport.save();
                        // The pointer is put on this step object only; it reaches the cloud when
                        // the caller saves this step.
                        setStepTransport(transport);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;
            case"Restaurant":
                StepRestaurant restaurant = step.getStepRestaurant();
                if(restaurant!=null)
                {
                    try {
                        AVOSStepRestaurant stepRestaurant ;
                        if(restaurant.getCloudId()!=null)
                            stepRestaurant = AVObject.createWithoutData(AVOSStepRestaurant.class, restaurant.getCloudId());
                        else
                            stepRestaurant = new AVOSStepRestaurant();
                        stepRestaurant.copyFrom(restaurant);
                        stepRestaurant.save();
                        restaurant.setCloudId(stepRestaurant.getObjectId());
                        restaurant.save();
                        setStepRestaurant(stepRestaurant);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;
            case "Place":
                StepPlace place = step.getStepPlace();
                if(place!=null)
                {
                    try {
                        AVOSStepPlace stepPlace;
                        if(place.getCloudId() !=null)
                             stepPlace = AVObject.createWithoutData(AVOSStepPlace.class, place.getCloudId());
                        else
                            stepPlace = new AVOSStepPlace();
                        stepPlace.copyFrom(place);
                        stepPlace.save();
                        place.setCloudId(stepPlace.getObjectId());
                        place.save();
                        setStepPlace(stepPlace);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;
            case "Train":
                StepTrain train = step.getStepTrain();
                if(train!=null)
                {
                    try {
                        AVOSStepTrain stepTrain;
                        if(train.getCloudId() !=null)
                            stepTrain = AVObject.createWithoutData(AVOSStepTrain.class, train.getCloudId());
                        else
                            stepTrain = new AVOSStepTrain();
                        stepTrain.copyFromLocal(train);
                        stepTrain.save();
                        train.setCloudId(stepTrain.getObjectId());
                        train.save();
                        setStepTrain(stepTrain);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;
            case "Hotel":
                StepHotel hotel = step.getStepHotel();
                if (hotel != null) {
                    try {
                        AVOSStepHotel stepHotel;
                        if(hotel.getCloudId() !=null)
                            stepHotel = AVObject.createWithoutData(AVOSStepHotel.class, hotel.getCloudId());
                        else
                            stepHotel = new AVOSStepHotel();
                        stepHotel.copyFrom(hotel);
                        stepHotel.save();
                        hotel.setCloudId(stepHotel.getObjectId());
                        hotel.save();
                        setStepHotel(stepHotel);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;
            case "Flight":
                StepFlight flight = step.getStepFlight();
                if (flight!=null) {
                    try {
                        AVOSStepFlight avosStepFlight;
                        if(flight.getCloudId() !=null)
                            avosStepFlight = AVObject.createWithoutData(AVOSStepFlight.class, flight.getCloudId());
                        else
                            avosStepFlight = new AVOSStepFlight();
                        avosStepFlight.copyFrom(flight);
                        avosStepFlight.save();
                        flight.setCloudId(avosStepFlight.getObjectId());
                        flight.save();
                        setStepFlight(avosStepFlight);
                    } catch (AVException e) {
                        throw e;
                    }
                }
                break;

        }

    }


    /**
     * put the local step's properties into this AVOSStep;
     * the sub step of the step's category is saved to AV Cloud; a failed save is thrown
     * @param step
     */
    public void copyFrom(Step step) throws AVException
    {

        // Top-level fields are copied before saveSubStep. If that call throws, event, check list,
        // notes, order, row status and category are left unset on this object.
        setTitle(step.getTitle());
        setLocation(step.getLocation());
        setAllDay(step.getAllDay());
        setStartTime(step.getStartTime());
        setEndTime(step.getEndTime());
        setStartTimeZoneName(step.getStartTimeZoneName());
        setEndTimeZoneName(step.getEndTimeZoneName());
        // setLinks and setCheckListItems skip empty input, so in that case the cloud field keeps
        // its earlier value instead of being cleared.
        setLinks(step.getLinks());
        // The alarm string is copied only when the local step has an Alarm row; without one, the
        // cloud alarm is left as it was.
        if(step.getAlarm()!=null)
        {
            setAlarm(step.getAlarm().getValue());
        }

        saveSubStep(step);

        // The event pointer is set only when the local event already has a cloud id, so the event
        // must have been pushed before its steps. A failure in createWithoutData is printed and
        // the earlier pointer is kept.
        if(step.getEvent()!=null)
        {
            String cloudId = step.getEvent().getCloudId();
            if(BasicUtils.judgeNotNull(cloudId))
            {
                try {
                    AVObject avosEvent = AVObject.createWithoutData(AVOSEvent.class, cloudId);
                    setEvent(avosEvent);
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
        }
        setCheckListItems(step.getCheckListItems());
        setNotes(step.getNotes());
        setOrderId(step.getOrderId());
        setRowStatus(step.getRowStatus());
        // The category is set here for the cloud side; saveSubStep already chose its branch from
        // the local step's category.
        setCategory(step.getCategory());
        
    }


    /**
     * pull the data from cloud and update local database this has to be in the background
     * @param step :the step projection in step table
     */
    public void copyTo(Step step)
    {

        // The cloud id is written first so the local row stays linked to this object and a later
        // push updates it.
        step.setCloudId(getObjectId());
        Log.d("dana", "正在拷贝 id = "+getObjectId());
        step.setTitle(getTitle());
        step.setLocation(getLocation());
        step.setAllDay(getAllDay());
        step.setStartTime(getStartTime());
        step.setEndTime(getEndTime());
        step.setStartTimeZoneName(getStartTimeZoneName());
        step.setEndTimeZoneName(getEndTimeZoneName());
        // The step's Alarm row is reused, or created when it has none, and saved on every pull
        // that carries an alarm. It is saved before being attached, so the step references a stored row.
        if(BasicUtils.judgeNotNull(getAlarm()))
        {
            Alarm alarm = step.getAlarm();
            if(alarm == null)
            {
                alarm = new Alarm();
            }
            alarm.setValue(getAlarm());
            alarm.save();
            step.setAlarm(alarm);
        }

        // Detail rows are saved inside loadSubStep before step.save() below, so the step is stored
        // with references to saved rows.
        loadSubStep(step);

        // The check-list and links getters turn the cloud lists back into the JSON strings the
        // local step keeps.
        step.setCheckListItems(getCheckListItems());
        step.setNotes(getNotes());
        step.setOrderId(getOrderId());
        step.setRowStatus(getRowStatus());

        // Creation and update times are taken from the server, so the local row mirrors the cloud
        // timestamps rather than its own save time.
        step.setCreatedAt(getCreatedAt());
        step.setUpdatedAt(getUpdatedAt());
        step.setCategory(getCategory());
        step.setLinks(getLinks());
        // Runs after both time-zone names have been copied and before the save, so whatever it
        // adjusts on the step is stored.
        StepService.getInstance().ensureTimeZones(step);
        step.save();

    }


    /**
     * Returns the raw alarm string that copyTo stores as the value of the step's Alarm row.
     */
    public String getAlarm() {
        return getString("alarm");
    }

//all basic properties of this class defined here

    public void setAlarm(String alarm) {
        put("alarm", alarm);
    }
    public void setStepHotel(AVOSStepHotel stepHotel) { 
        put("stepHotel",stepHotel);
      }

    public void setEvent(AVObject event) { 
        put("event",event);
      }

      public AVOSEvent getEvent() { 
        return (AVOSEvent)get("event");
      }

    /**
     * Photos and attachments are read as lists of AVOSDocument; copyFrom and copyTo never touch
     * them.
     */
    public List<AVOSDocument> getPhotos() { 
        return getList("photos",AVOSDocument.class);    
      }

    public AVOSStepRestaurant getStepRestaurant() { 
        return (AVOSStepRestaurant)get("stepRestaurant");
      }

    //HOTEL
    public AVOSStepHotel getStepHotel() { 
        return (AVOSStepHotel)get("stepHotel");
      }

    public void setAttachments(List<AVOSDocument> attachments) { 
          put("attachments",attachments);    
    }
    public int getAllDay() { 
        return getInt("allDay");    
        
      }

    

    public void setPhotos(List<AVOSDocument> photos) { 
          put("photos",photos);    
    }



      

    public void setEndTime(Date endTime) { 
        put("endTime",endTime);    
      }


      /**
       * Parses the local JSON string into CheckListItem objects with fastjson, using a Gson
       * TypeToken only to supply the generic list type, and stores the list. When
       * BasicUtils.judgeNotNull rejects the string, nothing is put, so the field keeps its earlier
       * value. Malformed JSON makes parseObject throw.
       */
      public void setCheckListItems(String checkListItems) { 
        if(!BasicUtils.judgeNotNull(checkListItems))
        {
          return;
        }
        List<CheckListItem>checkListItemList = JSON.parseObject(checkListItems,new TypeToken<List<CheckListItem>>() {
        }.getType());
        put("checkListItems",checkListItemList);    
    }
    /**
     * Same conversion as setCheckListItems, but for Link objects: an accepted JSON string becomes
     * a stored list, and a rejected one leaves the field untouched.
     */
    public void setLinks(String links) { 
        if(!BasicUtils.judgeNotNull(links))
        {
          return;
        }
        List<Link>linkList = JSON.parseObject(links,new TypeToken<List<Link>>() {
        }.getType());
        put("links",linkList);    
    }

    


    public void setStartTimeZoneName(String startTimeZoneName) { 
        put("startTimeZoneName",startTimeZoneName);    
      }

      /**
       * The returned pointer may carry only an object id until it is fetched; loadSubStep fetches
       * it before copying.
       */
      public AVOSStepTransport getStepTransport() { 
        return (AVOSStepTransport)get("stepTransport");
      }


    

    public void setStepTransport(AVOSStepTransport stepTransport) { 
          put("stepTransport",stepTransport);    
    }

    public Date getEndTime() { 
        return getDate("endTime");    
      }




      public void setLocation(String location) { 
        put("location",location);    
      }

      public void setStartTime(Date startTime) { 
        put("startTime",startTime);    
      }


      public void setTitle(String title) { 
        put("title",title);    
      }


      public String getTitle() { 
        return getString("title");    
      }


    public void setNotes(String notes) { 
        put("notes",notes);    
    }

    /**
     * Reverses setLinks: the stored list is serialized back into the JSON string form used by the
     * local Step.
     */
    public String getLinks() { 
        List<Link>linkList = getList("links");
        return JSON.toJSONString(linkList);
    }

    public String getLocation() { 
        return getString("location");    
    }

    public void setAllDay(int allDay) { 
          put("allDay",allDay);    
    }
    public String getNotes() { 
        return getString("notes");    
    }
    public String getStartTimeZoneName() { 
        return getString("startTimeZoneName");    
    }
    public String getEndTimeZoneName() { 
        return getString("endTimeZoneName");    
    }
    public void setEndTimeZoneName(String endTimeZoneName) { 
        put("endTimeZoneName",endTimeZoneName);    
    }
    public Date getStartTime() { 
        return getDate("startTime");    
    }
      public AVOSStepTrain getStepTrain() { 
        return (AVOSStepTrain)get("stepTrain");
    }
    /**
     * Reverses setCheckListItems: the stored list is turned back into a JSON string for the local
     * Step.
     */
    public String getCheckListItems() { 
      List<CheckListItem>checkListItemList = getList("checkListItems");
      return JSON.toJSONString(checkListItemList);
    
    }
    public void setStepTrain(AVOSStepTrain stepTrain) { 
      put("stepTrain",stepTrain);    
    }
    public AVOSStepPlace getStepPlace() { 
        return (AVOSStepPlace)get("stepPlace");
    }
    public void setStepRestaurant(AVOSStepRestaurant stepRestaurant) { 
        put("stepRestaurant",stepRestaurant);    
    }
    public void setStepPlace(AVOSStepPlace stepPlace) { 
        put("stepPlace",stepPlace);    
    }
    public void setOrderId(int orderId) { 
        put("orderId",orderId);    
    }
      public List<AVOSDocument> getAttachments() { 
        return getList("attachments",AVOSDocument.class);    
    }
    public void setCategory(String category) { 
        put("category",category);    
    }
    public String getCategory() { 
        return getString("category");    
    }
    public int getOrderId() { 
        return getInt("orderId");    
    }

    public AVOSStepFlight getStepFlight() {
        return (AVOSStepFlight) get("stepFlight");
    }

    public void setStepFlight(AVOSStepFlight stepFlight) {
        put("stepFlight", stepFlight);
    }

}
