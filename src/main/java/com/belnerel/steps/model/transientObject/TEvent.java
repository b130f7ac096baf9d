/*
 * Holds one event's data as plain mutable values, read and written through matching getters and
 * setters that do no checks or conversion. The class is marked deprecated. Times such as
 * publishedAt and startTime are stored as strings, not dates. The cover image and the user are
 * nested types that declare no fields. Expenses and steps are untyped lists.
 */
package com.belnerel.steps.model.transientObject;

import java.util.List;

@Deprecated
public class TEvent extends BaseTransientObject {

    /**
     * CoverImageEntity and UserEntity are empty, so a value set through setCoverImage or setUser
     * carries no data of its own.
     */
    private CoverImageEntity coverImage;
    private int download;
    /**
     * Expenses and steps are lists of Object, so readers must cast each element. The setters store
     * the given list reference, so later changes the caller makes to that list show through the
     * getter.
     */
    private List<Object> expenses;
    private String id;
    /**
     * isPublic is an int, not a boolean, and nothing here limits it to 0 and 1.
     */
    private int isPublic;
    private boolean isFeatured;
    private String keywords;
    private int likes;
    private String publishedAt;
    private String rowStatus;
    private String startTime;
    private List<Object> steps;
    private String title;
    private int totalDays;
    private UserEntity user;
    private int views;

    public CoverImageEntity getCoverImage() {
        return coverImage;
    }

    public int getDownload() {
        return download;
    }

    public List<Object> getExpenses() {
        return expenses;
    }

    public String getId() {
        return id;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLikes() {
        return likes;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<Object> getSteps() {
        return steps;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public UserEntity getUser() {
        return user;
    }

    public int getViews() {
        return views;
    }

    /**
     * The boolean getter is named isIsFeatured and pairs with setIsFeatured. Tools that match
     * accessors by name see this pair as a property called isFeatured.
     */
    public boolean isIsFeatured() {
        return isFeatured;
    }

    public void setCoverImage(CoverImageEntity coverImage) {
        this.coverImage = coverImage;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setExpenses(List<Object> expenses) {
        this.expenses = expenses;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSteps(List<Object> steps) {
        this.steps = steps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public static class CoverImageEntity {
    }

    public static class UserEntity {
    }
}
