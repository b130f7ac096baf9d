/*
 * Stores one step as an ActiveAndroid table row. A step holds times, text fields, an alarm and six
 * optional detail records, and it finds its photos, attachments and expenses by a reverse lookup
 * through getMany. Fastjson fills it through the ForJson setters. Each of these calls requestId
 * first, then saves the incoming child with row status "Temp" before linking it. The plain detail
 * setters also overwrite category, so the last one called decides it. deepClone copies the step
 * and its children as new rows without cloud ids, and deleteTree removes the children before the
 * step row itself.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
@Table(name = "Step")
public class Step extends BaseEntity {

  /**
   * The field's JSON name is "replaced", so an incoming "alarm" key is routed to setAlarmForJson,
   * which takes a String, rather than to this field. The cascade action belongs to this column,
   * which is why deleteTree clears the reference and saves before deleting the alarm row.
   */
  @Column(name = "alarm", onDelete = Column.ForeignKeyAction.CASCADE)
  @JSONField(name = "replaced")
  private Alarm alarm;

  @Column(name = "allDay")
  private int allDay;

  @Column(name = "event")
  private Event event;

  @Column(name = "title")
  private String title;

  @Column(name = "category")
  private String category;

  @Column(name = "checkListItems")
  private String checkListItems;

  @Column(name = "endTime")
  private Date endTime;

  @Column(name = "endTimeZoneName")
  private String endTimeZoneName;

  @Column(name = "location")
  private String location;

  @Column(name = "notes")
  private String notes;

  @Column(name = "orderId")
  private int orderId;

  @Column(name = "links")
  private String links;

  @Column(name = "startTime")
  private Date startTime;

  @Column(name = "startTimeZoneName")
  private String startTimeZoneName;

  /**
   * Like the other detail fields below, it is renamed to "replaced" for JSON, so an incoming
   * "stepFlight" object reaches setStepFlightForJson and is saved before being stored here.
   */
  @Column(name = "stepFlight")
  @JSONField(name = "replaced")
  private StepFlight stepFlight;

  @Column(name = "stepHotel")
  @JSONField(name = "replaced")
  private StepHotel stepHotel;

  @Column(name = "stepPlace")
  @JSONField(name = "replaced")
  private StepPlace stepPlace;

  @Column(name = "stepRestaurant")
  @JSONField(name = "replaced")
  private StepRestaurant stepRestaurant;

  @Column(name = "stepTrain")
  @JSONField(name = "replaced")
  private StepTrain stepTrain;

  @Column(name = "stepTransport")
  @JSONField(name = "replaced")
  private StepTransport stepTransport;

  /**
   * The Builder's constructor is private, so this is the only way to obtain one.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * An unsaved step has no id to match against, so it gets a fresh empty list instead of a query.
   * Otherwise this returns every Document whose stepOfAttachments column points at this row,
   * whatever its row status.
   */
  public List<Document> attachments() {
    if (this.getId() == null) {
      return new ArrayList<>();
    }
    return getMany(Document.class, "stepOfAttachments");
  }

  /**
   * Keeps only attachments whose row status is exactly "Current", so documents saved as "Temp" by
   * setAttachmentsForJson are left out.
   */
  public List<Document> currentAttachments() {
    return attachments("Current");
  }

  public List<Expense> currentExpense() {
    return expenses("Current");
  }

  public List<Document> currentPhotos() {
    return photos("Current");
  }

  /**
   * Passes false, so after the children are removed the step row itself is deleted rather than
   * marked.
   */
  public void deleteTree() {
    deleteTree(false);
  }

  /**
   * Returns an empty list before the first save; after that, it returns every Expense whose step
   * column references this row.
   */
  public List<Expense> expenses() {
    if (this.getId() == null) {
      return new ArrayList<>();
    }
    return getMany(Expense.class, "step");
  }

  public Alarm getAlarm() {
    return alarm;
  }

  public int getAllDay() {
    return allDay;
  }

  /**
   * Never returns null: an unset category reads as an empty string, which matches no case in
   * deepClone's switch.
   */
  public String getCategory() {
    return (this.category == null) ? "" : this.category;
  }

  public String getCheckListItems() {
    return checkListItems;
  }

  public Date getEndTime() {
    return endTime;
  }

  public String getEndTimeZoneName() {
    return endTimeZoneName;
  }

  public Event getEvent() {
    return event;
  }

  public String getLinks() {
    return links;
  }

  public String getLocation() {
    return location;
  }

  public String getNotes() {
    return notes;
  }

  public int getOrderId() {
    return orderId;
  }

  public Date getStartTime() {
    return startTime;
  }

  public String getStartTimeZoneName() {
    return startTimeZoneName;
  }

  public StepFlight getStepFlight() {
    return stepFlight;
  }

  public StepHotel getStepHotel() {
    return stepHotel;
  }

  public StepPlace getStepPlace() {
    return stepPlace;
  }

  public StepRestaurant getStepRestaurant() {
    return stepRestaurant;
  }

  public StepTrain getStepTrain() {
    return stepTrain;
  }

  public StepTransport getStepTransport() {
    return stepTransport;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Same rule as attachments(), but matches documents through the stepOfPhotos column instead, so
   * one Document can be found as a photo, an attachment or neither.
   */
  public List<Document> photos() {
    if (this.getId() == null) {
      return new ArrayList<>();
    }
    return getMany(Document.class, "stepOfPhotos");
  }

  /**
   * Clears only the end time, leaving endTimeZoneName as it was.
   */
  public Step removeEndTime() {
    this.endTime = null;
    return this;
  }

  public Step setAlarm(Alarm alarm) {
    this.alarm = alarm;
    return this;
  }

  /**
   * JSON carries the alarm as a single string, so it is wrapped in a new Alarm row saved as
   * "Temp". When BasicUtils.judgeNotNull rejects the value, the current alarm is kept unchanged.
   */
  @JSONField(name = "alarm")
  public void setAlarmForJson(String value) {
    this.requestId();
    if (BasicUtils.judgeNotNull(value)) {
      Alarm nAlarm = new Alarm();
      nAlarm.setValue(value);
      nAlarm.setRowStatus("Temp");
      nAlarm.saveWithTime();
      this.alarm = nAlarm;
    }
  }

  public Step setAllDay(int allDay) {
    this.allDay = allDay;
    return this;
  }

  /**
   * The list is not kept in a field. Each document is pointed back at this step and saved, so it
   * shows up later through attachments() with row status "Temp".
   */
  @JSONField(name = "attachments")
  public void setAttachmentsForJson(List<Document> documents) {
    this.requestId();
    if (BasicUtils.judgeNotNull(documents)) {
      for (Document doc : documents) {
        doc.setRowStatus("Temp");
        doc.setStepOfAttachments(this);
        doc.saveWithTime();
      }
    }
  }

  public Step setCategory(String category) {
    this.category = category;
    return this;
  }

  public Step setCheckListItems(String checkListItems) {
    this.checkListItems = checkListItems;
    return this;
  }

  /**
   * The JSON "id" is the cloud id; it is stored through setCloudId and never becomes the local row
   * id.
   */
  @JSONField(name = "id")
  public void setCloudIdForJson(String cloudId) {
    setCloudId(cloudId);
  }

  public Step setEndTime(Date endTime) {
    this.endTime = endTime;
    return this;
  }

  public Step setEndTimeZoneName(String endTimeZoneName) {
    this.endTimeZoneName = endTimeZoneName;
    return this;
  }

  public void setEvent(Event event) {
    this.event = event;
  }

  public void setLinks(String links) {
    this.links = links;
  }

  public Step setLocation(String location) {
    this.location = location;
    return this;
  }

  public Step setNotes(String notes) {
    this.notes = notes;
    return this;
  }

  public Step setOrderId(int orderId) {
    this.orderId = orderId;
    return this;
  }

  /**
   * Works like setAttachmentsForJson, but links through stepOfPhotos, so these documents come back
   * from photos() rather than attachments().
   */
  @JSONField(name = "photos")
  public void setPhotosForJson(List<Document> photos) {
    this.requestId();
    if (BasicUtils.judgeNotNull(photos)) {
      for (Document photo : photos) {
        photo.setRowStatus("Temp");
        photo.setStepOfPhotos(this);
        photo.saveWithTime();
      }
    }
  }

  public Step setStartTime(Date startTime) {
    this.startTime = startTime;
    return this;
  }

  public Step setStartTimeZoneName(String startTimeZoneName) {
    this.startTimeZoneName = startTimeZoneName;
    return this;
  }

  /**
   * The category is set even when the argument is null. For example, setStepHotel(h) followed by
   * setStepFlight(null) leaves category "Flight" while stepHotel still holds h.
   */
  public Step setStepFlight(StepFlight stepFlight) {
    this.category = "Flight";
    this.stepFlight = stepFlight;
    return this;
  }

  /**
   * Unlike setStepFlight, this leaves category untouched, so after JSON parsing the category comes
   * only from whatever sets it separately.
   */
  @JSONField(name = "stepFlight")
  public void setStepFlightForJson(StepFlight stepFlight) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepFlight)) {
      stepFlight.setRowStatus("Temp");
      stepFlight.saveWithTime();
      this.stepFlight = stepFlight;
    }
  }

  public Step setStepHotel(StepHotel stepHotel) {
    this.category = "Hotel";
    this.stepHotel = stepHotel;
    return this;
  }

  @JSONField(name = "stepHotel")
  public void setStepHotelForJson(StepHotel stepHotel) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepHotel)) {
      stepHotel.setRowStatus("Temp");
      stepHotel.saveWithTime();
      this.stepHotel = stepHotel;
    }
  }

  public Step setStepPlace(StepPlace stepPlace) {
    this.category = "Place";
    this.stepPlace = stepPlace;
    return this;
  }

  @JSONField(name = "stepPlace")
  public void setStepPlaceForJson(StepPlace stepPlace) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepPlace)) {
      stepPlace.setRowStatus("Temp");
      stepPlace.saveWithTime();
      this.stepPlace = stepPlace;
    }
  }

  public Step setStepRestaurant(StepRestaurant stepRestaurant) {
    this.category = "Restaurant";
    this.stepRestaurant = stepRestaurant;
    return this;
  }

  @JSONField(name = "stepRestaurant")
  public void setStepRestaurantForJson(StepRestaurant stepRestaurant) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepRestaurant)) {
      stepRestaurant.setRowStatus("Temp");
      stepRestaurant.saveWithTime();
      this.stepRestaurant = stepRestaurant;
    }
  }

  public Step setStepTrain(StepTrain stepTrain) {
    this.category = "Train";
    this.stepTrain = stepTrain;
    return this;
  }

  @JSONField(name = "stepTrain")
  public void setStepTrainForJson(StepTrain stepTrain) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepTrain)) {
      stepTrain.setRowStatus("Temp");
      stepTrain.saveWithTime();
      this.stepTrain = stepTrain;
    }
  }

  public Step setStepTransport(StepTransport stepTransport) {
    this.category = "Transport";
    this.stepTransport = stepTransport;
    return this;
  }

  @JSONField(name = "stepTransport")
  public void setStepTransportForJson(StepTransport stepTransport) {
    this.requestId();
    if (BasicUtils.judgeNotNull(stepTransport)) {
      stepTransport.setRowStatus("Temp");
      stepTransport.saveWithTime();
      this.stepTransport = stepTransport;
    }
  }

  public Step setTitle(String title) {
    this.title = title;
    return this;
  }

  public Step() {
    super();
  }

  /**
   * The clone is saved before any child is created, so it has a row of its own when photos and
   * attachments are pointed at it. A null rowStatus keeps the statuses produced by the copies.
   * Expenses are not copied.
   */
  public Step deepClone(String rowStatus) throws IOException, ClassNotFoundException {
    Step step = (Step) super.deepClone();
    step.setCloudId(null);

    if (rowStatus != null) {
      step.setRowStatus(rowStatus);
    }
    step.saveWithTime();

    // The status is applied again after Alarm.deepClone and the cloud id is cleared, so the copied
    // alarm cannot be mistaken for the original's cloud record.
    Alarm curAlarm = this.alarm;

    if (curAlarm != null) {
      curAlarm = curAlarm.deepClone(rowStatus);
      curAlarm.setCloudId(null);
      if (rowStatus != null) {
        curAlarm.setRowStatus(rowStatus);
      }
      step.setAlarm(curAlarm);
    }

    // The query runs on the original step, so the clone gets new copies of the original's photos.
    // The original photo rows stay linked where they were.
    List<Document> photos = this.photos();
    if (BasicUtils.judgeNotNull(photos)) {
      for (Document curDoc : photos) {
        curDoc = curDoc.deepClone(rowStatus);
        curDoc.setCloudId(null);
        curDoc.setStepOfPhotos(step);
        curDoc.saveWithTime();
      }
    }

    List<Document> atts = this.attachments();
    if (BasicUtils.judgeNotNull(atts)) {
      for (Document curDoc : atts) {
        curDoc = curDoc.deepClone(rowStatus);
        curDoc.setCloudId(null);
        curDoc.setStepOfAttachments(step);
        curDoc.saveWithTime();
      }
    }

    // Only the detail matching category is copied, and a null detail field copies nothing. A null
    // or unknown category copies no detail.
    if (this.category != null) {
      // Calling the setter on the clone also resets its category to the same value, so the clone's
      // category and detail stay consistent.
      switch (this.category) {
        case "Hotel":
          StepHotel stepHotel = this.stepHotel;
          if (stepHotel == null) break;
          stepHotel = stepHotel.deepClone(rowStatus);
          stepHotel.setCloudId(null);
          step.setStepHotel(stepHotel);
          break;
        case "Place":
          StepPlace stepPlace = this.stepPlace;
          if (stepPlace == null) break;
          stepPlace = stepPlace.deepClone(rowStatus);
          stepPlace.setCloudId(null);
          step.setStepPlace(stepPlace);
          break;
        case "Transport":
          StepTransport stepTransport = this.stepTransport;
          if (stepTransport == null) break;
          stepTransport = stepTransport.deepClone(rowStatus);
          stepTransport.setCloudId(null);
          step.setStepTransport(stepTransport);
          break;
        case "Restaurant":
          StepRestaurant stepRestaurant = this.stepRestaurant;
          if (stepRestaurant == null) break;
          stepRestaurant = stepRestaurant.deepClone(rowStatus);
          stepRestaurant.setCloudId(null);
          step.setStepRestaurant(stepRestaurant);
          break;
        case "Train":
          StepTrain stepTrain = this.stepTrain;
          if (stepTrain == null) break;
          stepTrain = stepTrain.deepClone(rowStatus);
          stepTrain.setCloudId(null);
          step.setStepTrain(stepTrain);
          break;
        case "Flight":
          StepFlight stepFlight = this.stepFlight;
          if (stepFlight == null) break;
          stepFlight = stepFlight.deepClone(rowStatus);
          stepFlight.setCloudId(null);
          step.setStepFlight(stepFlight);
          break;
      }
    }

    // A second save is needed because the alarm and detail references were set after the first
    // save and would otherwise not reach the clone's row.
    step.saveWithTime();

    return step;
  }

  /**
   * Child lookups need an id, so for an unsaved step only the held references are cleaned up. Each
   * reference is cleared and saved before its target is deleted, so the step never points at a
   * removed row. Hotel, flight, place and restaurant details are removed with deleteTree, while
   * transport and train details are removed with delete. The last step chooses between markDeleted
   * and a real delete.
   */
  public void deleteTree(boolean markDeleted) {
    if (this.getId() != null) {
      List<Document> photos = this.photos();
      if (BasicUtils.judgeNotNull(photos)) {
        for (Document curDocument : photos) {
          curDocument.delete();
        }
      }

      List<Document> atts = this.attachments();
      if (BasicUtils.judgeNotNull(atts)) {
        for (Document curDocument : atts) {
          curDocument.delete();
        }
      }

      List<Expense> expenses = this.expenses();
      if (BasicUtils.judgeNotNull(expenses)) {
        for (Expense curExpense : expenses) {
          curExpense.delete();
        }
      }

    }

    // The field is copied to a local variable first, so the alarm can still be deleted after the
    // field has been nulled and saved.
    Alarm alarm = this.alarm;
    if (alarm != null) {
      this.alarm = null;
      this.save();
      alarm.delete();
    }

    StepHotel stepHotel = this.stepHotel;

    if (stepHotel != null) {
      this.stepHotel = null;
      this.save();
      stepHotel.deleteTree();
    }

    StepFlight stepFlight = this.stepFlight;

    if (stepFlight != null) {
      this.stepFlight = null;
      this.save();
      stepFlight.deleteTree();
    }

    StepPlace stepPlace = this.stepPlace;

    if (stepPlace != null) {
      this.stepPlace = null;
      this.save();
      stepPlace.deleteTree();
    }

    StepRestaurant stepRestaurant = this.stepRestaurant;

    if (stepRestaurant != null) {
      this.stepRestaurant = null;
      this.save();
      stepRestaurant.deleteTree();
    }

    StepTransport stepTransport = this.stepTransport;

    if (stepTransport != null) {
      this.stepTransport = null;
      this.save();
      stepTransport.delete();
    }

    StepTrain stepTrain = this.stepTrain;

    if (stepTrain != null) {
      this.stepTrain = null;
      this.save();
      stepTrain.delete();
    }
    // With markDeleted true, the children and details above are still deleted outright; only the
    // step row itself takes the marked path.
    if (markDeleted) {
      this.markDeleted();
    } else {
      this.delete();
    }
  }

  /**
   * Parses the text through DateUtils with the "UTC" zone. What happens on text that cannot be
   * parsed is left to DateUtils, and endTimeZoneName is not changed.
   */
  public Step setEndTime(@SuppressWarnings("SameParameterValue") String startTime) {
    this.endTime = DateUtils.getInstance().parseDate(startTime, "UTC");
    return this;
  }

  /**
   * Same parsing as the String form of setEndTime; the Date overload stores its argument without
   * conversion.
   */
  public Step setStartTime(@SuppressWarnings("SameParameterValue") String startTime) {
    this.startTime = DateUtils.getInstance().parseDate(startTime, "UTC");
    return this;
  }

  /**
   * Every value is stored as given. Category is not derived from the detail arguments, so a caller
   * can pass a flight with category "Hotel", and deepClone would then copy neither.
   */
  public Step(String cloudId, Date createTime, String rowStatus, Event event,
      Date updateTime, Alarm alarm, int allDay, String title,
      String category, String checkListItems, Date endTime, String endTimeZoneName,
      String location, String notes, int orderId, Date startTime, String startTimeZoneName,
      StepFlight stepFlight, StepHotel stepHotel, StepPlace stepPlace,
      StepRestaurant stepRestaurant, StepTrain stepTrain, StepTransport stepTransport) {
    super(cloudId, createTime, rowStatus, updateTime);
    this.alarm = alarm;
    this.allDay = allDay;
    this.title = title;
    this.category = category;
    this.checkListItems = checkListItems;
    this.endTime = endTime;
    this.endTimeZoneName = endTimeZoneName;
    this.location = location;
    this.notes = notes;
    this.orderId = orderId;
    this.startTime = startTime;
    this.startTimeZoneName = startTimeZoneName;
    this.stepFlight = stepFlight;
    this.stepHotel = stepHotel;
    this.stepPlace = stepPlace;
    this.event = event;
    this.stepRestaurant = stepRestaurant;
    this.stepTrain = stepTrain;
    this.stepTransport = stepTransport;
  }

  /**
   * With no attachments at all, this returns before rowStatus is read. Otherwise, a null rowStatus
   * throws a NullPointerException, and a document whose status is null never matches.
   */
  public List<Document> attachments(String rowStatus) {
    List<Document> result = attachments();
    if (result.size() == 0) {
      return new ArrayList<>();
    }
    List<Document> res = new ArrayList<>();
    for (Document res1 : result) {
      if (rowStatus.equals(res1.getRowStatus())) {
        res.add(res1);
      }
    }
    return res;
  }

  /**
   * Filters expenses() by exact, case-sensitive status equality, for example keeping "Current" and
   * dropping "current". The same null rules apply as in attachments(String).
   */
  public List<Expense> expenses(String rowStatus) {
    List<Expense> result = expenses();
    if (result.size() == 0) {
      return new ArrayList<>();
    }
    List<Expense> res = new ArrayList<>();
    for (Expense res1 : result) {
      if (rowStatus.equals(res1.getRowStatus())) {
        res.add(res1);
      }
    }
    return res;
  }

  /**
   * Filters photos() the same way attachments(String) filters attachments, with the same early
   * return when the list is empty.
   */
  public List<Document> photos(String rowStatus) {
    List<Document> result = photos();
    if (result.size() == 0) {
      return new ArrayList<>();
    }
    List<Document> res = new ArrayList<>();
    for (Document res1 : result) {
      if (rowStatus.equals(res1.getRowStatus())) {
        res.add(res1);
      }
    }
    return res;
  }

  /**
   * Order matters here. Each detail setter overwrites category, and setCategory runs after all of
   * them, so the builder's category always wins, even when null. For example, withStepHotel(h)
   * without withCategory leaves category null, and getCategory then returns "".
   */
  private Step(Builder builder) {
    setStepTransport(builder.stepTransport);
    setStepTrain(builder.stepTrain);
    setStepRestaurant(builder.stepRestaurant);
    setStepPlace(builder.stepPlace);
    setStepHotel(builder.stepHotel);
    setStepFlight(builder.stepFlight);
    setStartTimeZoneName(builder.startTimeZoneName);
    // builder.startTime is declared as Date, so this resolves to the Date overload and a null
    // start time is stored without any parsing.
    setStartTime(builder.startTime);
    setOrderId(builder.orderId);
    setTitle(builder.title);
    setNotes(builder.notes);
    setLocation(builder.location);
    setEndTimeZoneName(builder.endTimeZoneName);
    setEndTime(builder.endTime);
    setCheckListItems(builder.checkListItems);
    setCategory(builder.category);
    setAllDay(builder.allDay);
    setAlarm(builder.alarm);
    setEvent(builder.event);
  }

  /**
   * Passing null keeps whatever row statuses the copies carry, instead of forcing one status on
   * the clone and its children.
   */
  @Override
  public Step deepClone()
      throws IOException, ClassNotFoundException {
    return deepClone(null);
  }

  /**
   * Unset fields stay null or 0. Each build call makes a new Step, but calling it twice hands both
   * steps the same detail, alarm and event objects.
   */
  public static final class Builder {

    private Alarm alarm;
    private int allDay;
    private Event event;
    private String title;
    private String category;
    private String checkListItems;
    private Date endTime;
    private String endTimeZoneName;
    private String location;
    private String notes;
    private int orderId;
    private Date startTime;
    private String startTimeZoneName;
    private StepFlight stepFlight;
    private StepHotel stepHotel;
    private StepPlace stepPlace;
    private StepRestaurant stepRestaurant;
    private StepTrain stepTrain;
    private StepTransport stepTransport;

    private Builder() {
    }

    /**
     * Nothing is saved here; the new step has no id until it is saved, so its photo, attachment
     * and expense lookups return empty lists.
     */
    public Step build() {
      return new Step(this);
    }

    public Builder withAlarm(@SuppressWarnings("SameParameterValue") Alarm val) {
      alarm = val;
      return this;
    }

    public Builder withAllDay(@SuppressWarnings("SameParameterValue") int val) {
      allDay = val;
      return this;
    }

    public Builder withCategory(@SuppressWarnings("SameParameterValue") String val) {
      category = val;
      return this;
    }

    public Builder withCheckListItems(@SuppressWarnings("SameParameterValue") String val) {
      checkListItems = val;
      return this;
    }

    public Builder withEndTime(@SuppressWarnings("SameParameterValue") Date val) {
      endTime = val;
      return this;
    }

    public Builder withEndTimeZoneName(@SuppressWarnings("SameParameterValue") String val) {
      endTimeZoneName = val;
      return this;
    }

    public Builder withEvent(@SuppressWarnings("SameParameterValue") Event val) {
      event = val;
      return this;
    }

    public Builder withLocation(@SuppressWarnings("SameParameterValue") String val) {
      location = val;
      return this;
    }

    public Builder withNotes(@SuppressWarnings("SameParameterValue") String val) {
      notes = val;
      return this;
    }

    public Builder withOrderId(@SuppressWarnings("SameParameterValue") int val) {
      orderId = val;
      return this;
    }

    public Builder withStartTime(@SuppressWarnings("SameParameterValue") Date val) {
      startTime = val;
      return this;
    }

    public Builder withStartTimeZoneName(@SuppressWarnings("SameParameterValue") String val) {
      startTimeZoneName = val;
      return this;
    }

    public Builder withStepFlight(@SuppressWarnings("SameParameterValue") StepFlight val) {
      stepFlight = val;
      return this;
    }

    public Builder withStepHotel(@SuppressWarnings("SameParameterValue") StepHotel val) {
      stepHotel = val;
      return this;
    }

    public Builder withStepPlace(@SuppressWarnings("SameParameterValue") StepPlace val) {
      stepPlace = val;
      return this;
    }

    public Builder withStepRestaurant(@SuppressWarnings("SameParameterValue") StepRestaurant val) {
      stepRestaurant = val;
      return this;
    }

    public Builder withStepTrain(@SuppressWarnings("SameParameterValue") StepTrain val) {
      stepTrain = val;
      return this;
    }

    public Builder withStepTransport(@SuppressWarnings("SameParameterValue") StepTransport val) {
      stepTransport = val;
      return this;
    }

    public Builder withTitle(@SuppressWarnings("SameParameterValue") String val) {
      title = val;
      return this;
    }
  }
}
