/*
 * Stores an event row with its counters, cover document, location, owner and timing, and reaches
 * its steps and expenses through their event column. fastjson fills it from server JSON: the
 * steps, expenses and coverImage keys go to setters that link and save the children as "Temp"
 * rows, and the user key is resolved to a local user by cloud id. deepClone copies the event with
 * its cover and location into new rows but leaves out steps and expenses, and deleteTree removes
 * children, cover and location before deleting or marking the event itself. Steps and expenses can
 * be filtered by row status, where "Sample" is read as "Current".
 */
package com.belnerel.steps.model.local;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;
import com.avos.avoscloud.AVException;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.service.UserService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
@Table(name = "Event")
public class Event extends BaseEntity implements Comparable {

    @Column(name = "avUserId")
    private String avUserId;
    @Column(name = "category")
    private String category;
    @Column(name = "cloudStepsCount")
    private int cloudStepsCount;
    @Column(name = "comments")
    private int comments;

    /**
     * The JSON name "replaced" keeps fastjson from writing the incoming coverImage key into this
     * field, so that key reaches setCoverForJson instead. The column is declared with cascade on
     * delete.
     */
    @Column(name = "coverImage", onDelete = Column.ForeignKeyAction.CASCADE)
    @JSONField(name = "replaced")
    private Document coverImage;

    @Column(name = "createdAtLocation")
    private GeoPoint createdAtLocation;
    @Column(name = "detail")
    private String detail;
    @Column(name = "download")
    private int download;

    @Column(name = "isPublic")
    private int isPublic;


    @Column(name = "likes")
    private int likes;

    @Column(name = "mode")
    private String mode;

    @Column(name = "parentCloudId")
    private String parentCloudId;

    @Column(name = "publishedAt")
    private Date publishedAt;

    @Column(name = "startTime")
    private Date startTime;

    @Column(name = "startTimeZoneName")
    private String startTimeZoneName;


    @Column(name = "title")
    private String title;


    @Column(name = "totalDays")
    private int totalDays;

    /**
     * Named "replaced" for JSON for the same reason, so the user key reaches setUserForJson.
     */
    @Column(name = "user")
    @JSONField(name = "replaced")
    private User user;

    @Column(name = "views")
    private int views;

    public Event() {
        super();
    }

    public String getAvUserId() {
        return avUserId;
    }

    public String getCategory() {
        return category;
    }

    public int getCloudStepsCount() {
        return cloudStepsCount;
    }

    public int getComments() {
        return comments;
    }

    public Document getCoverImage() {
        return coverImage;
    }

    public GeoPoint getCreatedAtLocation() {
        return createdAtLocation;
    }

    public String getDetail() {
        return detail;
    }

    public int getDownload() {
        return download;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getLikes() {
        return likes;
    }

    public String getMode() {
        return mode;
    }

    public String getParentCloudId() {
        return parentCloudId;
    }

    public Date getPublishedAt() {
        return publishedAt;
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

    public User getUser() {
        return user;
    }

    public int getViews() {
        return views;
    }

    public Event setAvUserId(String avUserId) {
        this.avUserId = avUserId;
        return this;
    }

    public Event setCategory(String category) {
        this.category = category;
        return this;
    }

    @JSONField(name = "id")
    public void setCloudIdForJson(String cloudId) {
        setCloudId(cloudId);
    }

    public Event setCloudStepsCount(int cloudStepsCount) {
        this.cloudStepsCount = cloudStepsCount;
        return this;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    @JSONField(name = "coverImage")
    public void setCoverForJson(Document coverImage) {
        // A cover that passes the check is saved as a "Temp" row before it is linked; otherwise
        // the current cover is left as it is.
        if (BasicUtils.judgeNotNull(coverImage)) {
            coverImage.setRowStatus("Temp");
            coverImage.saveWithTime();
            this.coverImage = coverImage;
        }
    }

    public Event setCoverImage(Document coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public Event setCreatedAtLocation(GeoPoint createdAtLocation) {
        this.createdAtLocation = createdAtLocation;
        return this;
    }

    public Event setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public Event setDownload(int download) {
        this.download = download;
        return this;
    }

    @JSONField(name = "expenses")
    public void setExpenseForJson(List<Expense> expenses) {
        // requestId runs before any expense is linked to this event and saved. Each expense
        // becomes a "Temp" row; a list that fails the check changes nothing.
        requestId();
        if (BasicUtils.judgeNotNull(expenses)) {
            for (Expense expense : expenses) {
                expense.setEvent(this);
                expense.setRowStatus("Temp");
                expense.saveWithTime();
            }

        }
    }

    public Event setIsPublic(int isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public Event setLikes(int likes) {
        this.likes = likes;
        return this;
    }

    public Event setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public Event setParentCloudId(String parentCloudId) {
        this.parentCloudId = parentCloudId;
        return this;
    }

    public Event setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
        return this;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeZoneName(String startTimeZoneName) {
        this.startTimeZoneName = startTimeZoneName;
    }

    @JSONField(name = "steps")
    public void setStepsForJson(List<Step> steps) {
        // requestId runs first here too; each step is then handed, with this event, to
        // StepService.prepareStepWithStatus under status "Temp".
        requestId();
        if (BasicUtils.judgeNotNull(steps)) {
            for (Step step : steps) {
                StepService.getInstance().prepareStepWithStatus(this, step, "Temp");
            }

        }
    }

    public Event setTitle(String title) {
        this.title = title;
        return this;
    }


    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @JSONField(name = "user")
    public void setUserForJson(User user) throws AVException {

        // Only a user with a cloud id is looked up; the event then holds the local user with that
        // id, or null when none is found, replacing any earlier user. A null user or one without a
        // cloud id leaves the field unchanged.
        if (user != null && user.getCloudId() != null) {
            Log.d("cai", "save user");
            this.user = UserService.findUserByCloudId(user.getCloudId());
            if (this.user == null) {
                Log.d("cai", "找不到user");
            }
        }
    }

    public void setViews(int views) {
        this.views = views;
    }

    public List<Step> steps() {
        // An unsaved event has no id to match, so an empty list is returned without a query;
        // otherwise getMany loads the Step rows whose event column holds this id.
        if (getId() == null) {
            return new ArrayList<>();
        } else {
            return getMany(Step.class, "event");
        }
    }

    public Event deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        // Clears the cloud id so the copy is a new local record, applies rowStatus when given, and
        // saves once so the copy has its own row before its references are replaced.
        Event event = (Event) super.deepClone();
        event.setCloudId(null);
        if (rowStatus != null) {
            event.setRowStatus(rowStatus);
        }

        event.saveWithTime();

        // The cover is deep-cloned with the same rowStatus, so the copy gets its own document row
        // that refers back to the source's cloud id.
        if (this.coverImage != null) {
            event.setCoverImage(coverImage.deepClone(rowStatus));
        }


        if (createdAtLocation != null) {
            try {
                // GeoPoint.clone saves a new row, so the copy does not share a location row with
                // the source.
                event.setCreatedAtLocation(createdAtLocation.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (user != null) {
            // The user is shared by reference, not copied.
            event.setUser(user);
        }

        // The second save stores the new cover and location references; steps and expenses are not
        // carried over to the copy.
        event.saveWithTime();
        return event;
    }

    public List<Expense> expenses() {
        if (getId() == null) {
            return new ArrayList<>();
        } else {
            return getMany(Expense.class, "event");
        }
    }

    public List<Expense> currentExpense() {
        return expenses("Current");
    }

    public List<Step> currentSteps() {
        return steps("Current");
    }

    @Override
    public Event deepClone() throws IOException, ClassNotFoundException {
        // Null keeps the copied row status.
        return deepClone(null);
    }


    public void deleteTree() {
        // Defaults to a local delete rather than marking the row deleted.
        deleteTree(false);
    }

    public void deleteTree(boolean onLine) {
        // Children are looked up only for a saved event; each step removes its own tree, each
        // expense is deleted directly.
        if (getId() != null) {

            List<Step> steps = steps();
            if (BasicUtils.judgeNotNull(steps)) {
                for (Step step : steps) {
                    step.deleteTree();
                }

            }

            List<Expense> expenses = expenses();
            if (BasicUtils.judgeNotNull(expenses)) {
                for (Expense expense : expenses) {
                    expense.delete();
                }

            }
        }

        // Detach the referenced rows first, then delete them
        Document oldCoverImage = coverImage;
        // Because the cover column cascades on delete, clearing and saving first keeps the
        // document's deletion from reaching this event row. A failure here is printed and the
        // method goes on with the location.
        if (oldCoverImage != null) {
            try {
                coverImage = null;
                save();
                oldCoverImage.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GeoPoint oldLocation = createdAtLocation;
        if (oldLocation != null) {
            createdAtLocation = null;
            save();
            oldLocation.delete();
        }

        // With onLine the row is kept and handed to markDeleted; otherwise it is deleted.
        if (onLine) {
            markDeleted();
        } else {
            delete();
        }
    }

    public List<Expense> expenses(String rowStatus) {

        // Example: stored statuses Current, Temp, Current with rowStatus "Sample" are matched as
        // "Current" and return the first and third expense. rowStatus must not be null once any
        // expense exists, since the loop calls equals on it.
        List<Expense> expenses = expenses();
        if (expenses.size() == 0) {
            return new ArrayList<>();
        }

        if ("Sample".equals(rowStatus)) {
            rowStatus = "Current";
        }
        List<Expense> results = new ArrayList<>();

        for (Expense expense : expenses) {
            if (rowStatus.equals(expense.getRowStatus())) {
                results.add(expense);

            }
        }
        return results;

    }

    public List<Step> steps(String rowStatus) {

        // Same filtering as expenses(String), with "Sample" read as "Current" and a non-null
        // rowStatus needed once any step exists.
        List<Step> steps = steps();
        if (steps.size() == 0) {
            return new ArrayList<>();
        }

        if ("Sample".equals(rowStatus)) {
            rowStatus = "Current";
        }
        List<Step> results = new ArrayList<>();
        for (Step step : steps) {
            if (rowStatus.equals(step.getRowStatus())) {
                results.add(step);
            }
        }
        return results;

    }

    /**
     * Newest createdAt comes first. Created at 10:00 against 09:00 gives -1, so 10:00 sorts first.
     * Equal times give 0; events without createdAt sort last.
     */
    @Override
    public int compareTo(Object another) {
        // another must be an Event; the raw Comparable casts it directly.
        Date anotherCreateTime = ((Event) another).getCreatedAt();
        Date createTime = getCreatedAt();
        if (anotherCreateTime == null || createTime == null) {
            return anotherCreateTime == createTime ? 0 : (createTime == null ? 1 : -1);
        }
        return anotherCreateTime.compareTo(createTime);
    }

}
