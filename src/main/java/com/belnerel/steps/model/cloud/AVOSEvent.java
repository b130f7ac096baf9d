/*
 * Cloud event record in the "Event" class. fillFrom turns a local Event into this object, reusing
 * its cloud id and linking a parent event by reference. copyTo writes the cloud fields, including
 * the view, like and download counters, back into the local Event and saves it. Parent links
 * travel as objectIds: fillFrom builds an unfetched reference from the local parent id, and copyTo
 * reads the id off the stored parent.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.model.local.Event;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Date;

@AVClassName(value = "Event")
public class AVOSEvent extends AVOSObject {

    public void setTitle(String title) {
        put("title", title);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setStartTime(Date startTime) {
        put("startTime", startTime);
    }

    public Date getStartTime() {
        return getDate("startTime");
    }

    public void setStartTimeZoneName(String startTimeZoneName) {
        put("startTimeZoneName", startTimeZoneName);
    }

    public String getStartTimeZoneName() {
        return getString("startTimeZoneName");
    }

    public void setTotalDays(int totalDays) {
        put("totalDays", totalDays);
    }

    public int getTotalDays() {
        return getInt("totalDays");
    }

    public void setCoverImage(AVOSDocument avosDocument) {
        put("coverImage", avosDocument);
    }

    public AVOSDocument getCoverImage() {
        // The cast assumes the stored coverImage is an AVOSDocument, as written by setCoverImage.
        return (AVOSDocument) get("coverImage");
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        put("lastUpdatedAt", lastUpdatedAt);
    }

    public void setPublishedAt(Date publishedAt) {
        put("publishedAt", publishedAt);
    }

    public Date getPublishedAt() {
        return getDate("publishedAt");
    }

    public void setUser(AVUser user) {
        put("user", user);
    }

    public void setIsPublic(int isPublic) {
        put("isPublic", isPublic);
    }

    public int getIsPublic() {
        return getInt("isPublic");
    }

    public void setParent(AVOSEvent parent) {
        put("parent", parent);
    }

    public AVObject getParent() {
        return getAVObject("parent");
    }

    public int getDownload() {
        return getInt("download");
    }

    public int getViews() {
        return getInt("views");
    }

    public int getLikes() {
        return getInt("likes");
    }

    public void fillFrom(Event local) {

        setTitle(local.getTitle());
        setStartTime(local.getStartTime());
        setStartTimeZoneName(local.getStartTimeZoneName());
        setTotalDays(local.getTotalDays());
        setRowStatus(local.getRowStatus());

        AVOSEvent parentTrip;
        // Copying the local cloud id makes a later save target the existing cloud row instead of a
        // new one; an id rejected by judgeNotNull leaves objectId unset.
        if (BasicUtils.judgeNotNull(local.getCloudId())) {
            setObjectId(local.getCloudId());
        }

        if (local.getParentCloudId() != null) {
            try {
                // createWithoutData only references the parent by id; on AVException the stack
                // trace is printed and no parent is set.
                parentTrip = AVObject.createWithoutData(AVOSEvent.class, local.getParentCloudId());

                if (parentTrip != null) {
                    setParent(parentTrip);
                }
            } catch (AVException e) {
                e.printStackTrace();
            }
        }
    }

    public void copyTo(Event local) {
        local.setCloudId(getObjectId());
        local.setTitle(getTitle());
        local.setStartTime(getStartTime());
        local.setStartTimeZoneName(getStartTimeZoneName());
        local.setTotalDays(getTotalDays());
        local.setDownload(getDownload());
        local.setViews(getViews());
        local.setLikes(getLikes());
        local.setIsPublic(getIsPublic());
        local.setRowStatus(getRowStatus());
        local.setCreatedAt(getCreatedAt());
        local.setUpdatedAt(getUpdatedAt());
        local.setPublishedAt(getPublishedAt());

        // Without a stored parent, the local parentCloudId is left as it was, not cleared.
        if (getParent() != null) {
            local.setParentCloudId(getParent().getObjectId());
        }

        // Saved once, after every field including the counters has been copied.
        local.save();
    }
}
