/*
 * Persists one hotel stay as an ActiveAndroid row in table StepHotel, holding name, address,
 * phone, stay times, room count and type, and confirmation number. Its GeoPoint is kept as a
 * separate linked record. Objects are made by the all-fields constructor or by the Builder via
 * newBuilder(), and times can be set either as a Date or as text parsed with the "UTC" zone.
 * deleteTree removes the hotel row together with its saved GeoPoint, and deepClone(String) copies
 * the row with a cloned GeoPoint.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.belnerel.steps.custom.util.data.DateUtils;

import java.io.IOException;
import java.util.Date;

@Table(name = "StepHotel")
public class StepHotel extends BaseEntity {
    @Column(name = "name")
    private String name;
    @Column(name = "address")
    private String address;
    @Column(name = "geoLocation")
    private GeoPoint geoLocation;
    /**
     * The column and field keep the spelling "telphone"; getTelephone and setTelephone are its
     * accessors.
     */
    @Column(name = "telphone")
    private String telphone;
    @Column(name = "checkInTime")
    private Date checkInTime;
    @Column(name = "checkOutTime")
    private Date checkOutTime;
    /**
     * This is a primitive, so an unset count reads as 0 rather than null; a Builder with no
     * withNumberOfRooms call yields 0 rooms.
     */
    @Column(name = "numberOfRooms")
    private int numberOfRooms;
    @Column(name = "roomType")
    private String roomType;
    @Column(name = "confirmationNo")
    private String confirmationNo;

    public StepHotel() {
        super();
    }

    /**
     * Parameter order differs from field order (address comes first and name later), so arguments
     * must be matched by name.
     */
    public StepHotel(String cloudId, Date createTime, String rowStatus, Date updateTime, String address, Date checkInTime, Date checkOutTime, GeoPoint geoLocation, String name, int numberOfRooms, String roomType, String telphone, String confirmationNo) {
        super(cloudId, createTime, rowStatus, updateTime);
        this.name = name;
        this.address = address;
        this.geoLocation = geoLocation;
        this.telphone = telphone;
        this.checkInTime = checkInTime;
        this.checkOutTime = checkOutTime;
        this.numberOfRooms = numberOfRooms;
        this.roomType = roomType;
        this.confirmationNo = confirmationNo;
    }

    public static StepHotel.Builder newBuilder() {
        return new StepHotel.Builder();
    }

    /**
     * Deletes the hotel row, then the GeoPoint only if it is present and has an id, since an
     * unsaved point has no row.
     */
    public void deleteTree() {
        this.delete();
        if (geoLocation != null && geoLocation.getId() != null) {
            geoLocation.delete();
        }
    }

    public String getAddress() {
        return address;
    }

    public Date getCheckInTime() {
        return checkInTime;
    }

    public Date getCheckOutTime() {
        return checkOutTime;
    }

    public String getConfirmationNo() {
        return confirmationNo;
    }

    public GeoPoint getGeoLocation() {
        return geoLocation;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfRooms() {
        return numberOfRooms;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getTelephone() {
        return telphone;
    }

    public StepHotel setAddress(String address) {
        this.address = address;

        return this;
    }

    public StepHotel setCheckInTime(Date checkInTime) {
        this.checkInTime = checkInTime;

        return this;
    }

    /**
     * Parses the text through DateUtils with the "UTC" zone argument, while setCheckOutTime(Date)
     * stores a Date as is.
     */
    public StepHotel setCheckOutTime(String checkOutTime) {
        this.checkOutTime = DateUtils.getInstance().parseDate(checkOutTime, "UTC");

        return this;
    }

    public StepHotel setConfirmationNo(String confirmationNo) {
        this.confirmationNo = confirmationNo;

        return this;
    }

    public StepHotel setGeoLocation(GeoPoint geoLocation) {
        this.geoLocation = geoLocation;

        return this;
    }

    public StepHotel setName(String name) {
        this.name = name;

        return this;
    }

    public StepHotel setNumberOfRooms(int numberOfRooms) {
        this.numberOfRooms = numberOfRooms;

        return this;
    }

    public StepHotel setRoomType(String roomType) {
        this.roomType = roomType;

        return this;
    }

    public StepHotel setTelephone(String telephone) {
        this.telphone = telephone;

        return this;
    }

    @Override
    public StepHotel deepClone() throws IOException, ClassNotFoundException {
        return this.deepClone(null);
    }

    /**
     * Copies the hotel, applies rowStatus only when non-null, saves, swaps in a clone of the
     * GeoPoint and saves again so the stored row uses the new point. The point is copied with
     * clone(), so rowStatus is not passed to it. If clone() throws CloneNotSupportedException, the
     * trace is printed and the hotel keeps the point super.deepClone produced.
     */
    public StepHotel deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        StepHotel clone = (StepHotel) super.deepClone();
        if ( rowStatus != null){
            clone.setRowStatus(rowStatus);
        }
        clone.saveWithTime();
        if (geoLocation != null) {
            try {
                clone.setGeoLocation(geoLocation.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        clone.saveWithTime();
        return clone;
    }

    public StepHotel setCheckInTime(String checkInTime) {
        this.checkInTime = DateUtils.getInstance().parseDate(checkInTime, "UTC");
        return this;
    }

    public StepHotel setCheckOutTime(Date checkOutTime) {
        this.checkOutTime = checkOutTime;
        return this;
    }

    /**
     * Holds the values that the private constructor copies in through the setters; build() makes a
     * new, unsaved StepHotel each time.
     */
    public static final class Builder {
        private String name;
        private String address;
        private GeoPoint geoLocation;
        private String telephone;
        private Date checkInTime;
        private Date checkOutTime;
        private int numberOfRooms;
        private String roomType;

        private Builder() {
        }

        public StepHotel build() {
            return new StepHotel(this);
        }

        public StepHotel.Builder withAddress(String val) {
            address = val;
            return this;
        }

        public StepHotel.Builder withCheckInTime(Date val) {
            checkInTime = val;
            return this;
        }

        public StepHotel.Builder withCheckOutTime(Date val) {
            checkOutTime = val;
            return this;
        }

        public StepHotel.Builder withGeoLocation(GeoPoint val) {
            geoLocation = val;
            return this;
        }

        public StepHotel.Builder withName(String val) {
            name = val;
            return this;
        }

        public StepHotel.Builder withNumberOfRooms(int val) {
            numberOfRooms = val;
            return this;
        }

        public StepHotel.Builder withRoomType(String val) {
            roomType = val;
            return this;
        }

        public StepHotel.Builder withTelphone(String val) {
            telephone = val;
            return this;
        }
    }

    /**
     * BaseEntity's no-arg constructor runs implicitly. The builder's times are Dates, so the Date
     * setters are the ones chosen here.
     */
    private StepHotel(Builder builder) {
        setAddress(builder.address);
        setCheckInTime(builder.checkInTime);
        setCheckOutTime(builder.checkOutTime);
        setName(builder.name);
        setNumberOfRooms(builder.numberOfRooms);
        setRoomType(builder.roomType);
        setTelephone(builder.telephone);
        setGeoLocation(builder.geoLocation);
    }
}
