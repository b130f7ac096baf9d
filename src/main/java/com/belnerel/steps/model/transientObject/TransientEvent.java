/*
 * Holds one event as received, with real Date fields, a user and a cover image. toEvent copies
 * part of this data into a new local Event and saves it. The other members are plain getters and
 * setters with no checks. Only toEvent uses the Context, and only to read a localized day-unit
 * string.
 */
package com.belnerel.steps.model.transientObject;

import android.content.Context;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.local.Event;

import java.util.Date;

public class TransientEvent extends BaseTransientObject {

    /**
     * coverImage, user, views, isFeatured, createdAt, updatedAt, lastUpdatedAt and
     * startTimeZoneName are held here, but toEvent does not copy them.
     */
    private TransientCoverImage coverImage;
    private Date createdAt;
    private int download;
    private boolean isFeatured;
    private int isPublic;
    private Date lastUpdatedAt;
    private int likes;
    private String objectId;
    private Date publishedAt;
    private String rowStatus;
    private Date startTime;
    private String startTimeZoneName;
    private String title;
    private int totalDays;
    private Date updatedAt;
    private TransientUser user;
    private int views;

    public TransientCoverImage getCoverImage() {
        return coverImage;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getDownload() {
        return download;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public Date getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public int getLikes() {
        return likes;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStartTimeZoneName() {
        return startTimeZoneName;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public TransientUser getUser() {
        return user;
    }

    public int getViews() {
        return views;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setCoverImage(TransientCoverImage coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setIsFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeZoneName(String startTimeZoneName) {
        this.startTimeZoneName = startTimeZoneName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(TransientUser user) {
        this.user = user;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Builds a new Event on each call. It copies the title, objectId (as the cloud id), isPublic,
     * download, likes and publishedAt, calls saveWithTime on the result, and returns it.
     */
    public Event toEvent(Context context) {
        Event result = new Event();
        result.setTitle(this.title);
        result.setCloudId(this.objectId);
        // The row status is always set to "Temp", whatever this object's own rowStatus holds.
        result.setRowStatus("Temp");
        result.setIsPublic(this.isPublic);
        result.setDownload(this.download);
        result.setLikes(this.likes);
        result.setPublishedAt(this.publishedAt);
        // The detail is set only when totalDays is positive. With totalDays 3, it reads as the
        // formatted startTime, then " / 3", then the localized day string. With 0 or a negative
        // count, the detail is never set.
        if (totalDays > 0) {
            result.setDetail(DateUtils.getInstance().formatDateStyle(startTime, 6) + " / " + totalDays + context.getString(R.string.day));
        }
        // The save runs before the Event is returned, so callers receive an Event that has already
        // gone through saveWithTime.
        result.saveWithTime();
        return result;
    }

}
