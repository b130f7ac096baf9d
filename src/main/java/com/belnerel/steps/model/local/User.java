/*
 * Stores an account in the User table: credentials, profile, follower counts, cached event lists
 * and sync bookkeeping. Event and Checklist rows are not held in fields; they are fetched by their
 * "user" column through getMany, which needs a saved row with an id. Sync times for each key live
 * inside the metaData JSON text: under the key "sync_metadata" sits a second JSON object that maps
 * keys to Dates, read by getLastSyncTimeFor and written by setLastSyncTimeFor, which also saves
 * the user. deleteTree removes events, checklists, the profile and then the user.
 */
package com.belnerel.steps.model.local;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Table(name = "User")
public class User extends BaseEntity {

    @Column(name = "countryCode")
    private String countryCode;

    @Column(name = "email")
    private String email;

    /**
     * The list fields start as empty lists, but the full constructor and the Builder assign
     * whatever they are given, which may be null.
     */
    @Column(name = "favoriteEvents")
    private List<Event> favoriteEvents = new ArrayList<>();

    @Column(name = "featuredEvents")
    private List<Event> featuredEvents = new ArrayList<>();

    @Column(name = "followees")
    private int followees;

    @Column(name = "followers")
    private int followers;

    @Column(name = "language")
    private String language;

    @Column(name = "lastSyncTime")
    private Date lastSyncTime;

    @Column(name = "memberExpiredDate")
    private Date memberExpiredDate;

    @Column(name = "nickname")
    private String nickname;

    @Column(name = "password")
    private String password;

    /**
     * fastjson reads and writes this field under the key "replaced", not "profile".
     */
    @Column(name = "profile", onDelete = Column.ForeignKeyAction.CASCADE)
    @JSONField(name = "replaced")
    private Document profile;

    @Column(name = "searchResultEvents")
    private List<Event> searchResultEvents = new ArrayList<>();

    @Column(name = "username")
    private String username;

    /**
     * Holds a JSON object of string keys to string values; getSyncMetaData and setSyncMetaData use
     * its "sync_metadata" entry.
     */
    @Column(name = "metaData")
    private String metaData;

    /**
     * Returns the text stored under "sync_metadata" in metaData. It returns null when metaData
     * fails BasicUtils.judgeNotNull, parses to null, or lacks that key. For example, metaData
     * {"sync_metadata":"{...}"} yields "{...}", which is itself JSON.
     */
    private String getSyncMetaData() {
        String metaDataContent = getMetaData();
        if (BasicUtils.judgeNotNull(metaDataContent)) {
            // fastjson does the parsing; the Gson TypeToken only supplies the generic
            // HashMap<String, String> type.
            HashMap<String, String> metaDataHashMap = JSON.parseObject(metaDataContent,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            if (metaDataHashMap != null) {
                return metaDataHashMap.get("sync_metadata");
            }
        }
        return null;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Puts the text under "sync_metadata" and keeps every other key already in metaData, or starts
     * a fresh map when metaData is empty. Only the field changes here; nothing is saved.
     */
    private void setSyncMetaData(String metaDataJSONString) {
        String metaDataContent = getMetaData();
        HashMap<String, String> metaDataHashMap;
        if (BasicUtils.judgeNotNull(metaDataContent)) {
            metaDataHashMap = JSON.parseObject(metaDataContent,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
        } else {
            metaDataHashMap = new HashMap<>();
        }
        metaDataHashMap.put("sync_metadata", metaDataJSONString);
        setMetaData(JSON.toJSONString(metaDataHashMap));
    }

    /**
     * Returns null, not an empty list, while this user has no id, so callers such as
     * checklists(String) must check for null.
     */
    public List<Checklist> checklists() {
        if (this.getId() == null) {
            return null;
        }
        return getMany(Checklist.class, "user");
    }

    /**
     * Keeps only the checklists whose row status equals "Current".
     */
    public List<Checklist> currentCheckLists() {
        return checklists("Current");
    }

    /**
     * Order: each event's own tree, then the checklists, then the profile Document, then this row.
     * Children are looked up only while the user has an id, and this must happen before
     * this.delete().
     */
    public void deleteTree() {
        if (this.getId() != null) {
            Log.d("cai", "删除的这个USER有ID");
            List<Event> eventList = events();
            if (BasicUtils.judgeNotNull(eventList)) {
                for (Event event : eventList) {
                    event.deleteTree();
                }
            }

            List<Checklist> checklistList = checklists();
            if (BasicUtils.judgeNotNull(checklistList)) {
                for (Checklist checklist : checklistList) {
                    checklist.delete();
                }
            }
        }

        // Errors from the profile delete are caught and logged, so a failed profile delete does
        // not stop the user row from being deleted below.
        try {
            if (profile != null && profile.getId() != null) {
                try {
                    profile.delete();
                } catch (Exception e) {
                    Log.d("cai", "删除Profile的时候崩溃了");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An unsaved user with a null id skips this step. A failure deleting this row is logged
        // rather than thrown.
        if (this.getId() != null) {
            try {
                this.delete();
            } catch (Exception e) {
                Log.d("cai", "删除USER的时候崩溃了");
                e.printStackTrace();
            }
        }

    }

    /**
     * Never returns null: with no id or no rows it returns a new empty list. Found events are
     * sorted in place, so Event's natural ordering sets their order.
     */
    public List<Event> events() {
        if (this.getId() == null) {
            return new ArrayList<>();
        }
        List<Event> events = getMany(Event.class, "user");
        if (BasicUtils.judgeNotNull(events)) {
            Collections.sort(events);
            return events;
        } else {
            return new ArrayList<>();
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public List<Event> getFavoriteEvents() {
        return favoriteEvents;
    }

    public List<Event> getFeaturedEvents() {
        return featuredEvents;
    }

    public int getFollowees() {
        return followees;
    }

    public int getFollowers() {
        return followers;
    }

    public String getLanguage() {
        return language;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Looks up the key in the sync map and returns its Date. If the map is empty, parses to null,
     * or has no entry for the key, it falls back to the lastSyncTime field, which may itself be
     * null. For example, the map {K: d1} gives d1 for K and lastSyncTime for any other key.
     */
    public Date getLastSyncTimeFor(String key) {
        Date lastSyncTimeObject = null;
        String syncMetaData = getSyncMetaData();
        // A raw HashMap, so the value is cast to Date on the way out; the TypeToken asks fastjson
        // to build Date values.
        HashMap lastSyncTimeHashMap;
        if (BasicUtils.judgeNotNull(syncMetaData)) {
            lastSyncTimeHashMap = JSON.parseObject(syncMetaData,
                    new TypeToken<HashMap<String, Date>>() {
                    }.getType());
            if (lastSyncTimeHashMap != null) {
                lastSyncTimeObject = (Date) lastSyncTimeHashMap.get(key);
            }
        }
        if (lastSyncTimeObject == null) {
            return lastSyncTime;
        }
        return lastSyncTimeObject;
    }

    public Date getMemberExpiredDate() {
        return memberExpiredDate;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public Document getProfile() {
        return profile;
    }

    public List<Event> getSearchResultEvents() {
        return searchResultEvents;
    }

    public String getUsername() {
        return username;
    }

    public User setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public User setEmail(String email) {
        this.email = email;
        return this;
    }

    public User setFavoriteEvents(List<Event> favoriteEvents) {
        this.favoriteEvents = favoriteEvents;
        return this;
    }

    public User setFeaturedEvents(List<Event> featuredEvents) {
        this.featuredEvents = featuredEvents;
        return this;
    }

    public void setFollowees(int followees) {
        this.followees = followees;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    /**
     * Sends the JSON key "id" to cloudId, so parsing a user from JSON sets the cloud id and not
     * the local row id.
     */
    @JSONField(name = "id")
    public void setIdForJson(String cloudId) {
        this.setCloudId(cloudId);
    }

    public User setLanguage(String language) {
        this.language = language;
        return this;
    }

    public User setLastSyncTime(Date lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

    /**
     * Reads, changes and writes back the sync map: it parses the current map or starts an empty
     * one, puts or replaces the key's Date, stores the result in metaData, then saves the whole
     * user. For example, {A: d1} plus setLastSyncTimeFor(B, d2) becomes {A: d1, B: d2}. Any other
     * unsaved changes on this object are saved too.
     */
    public void setLastSyncTimeFor(String key, Date date) {
        String metaDataContent = getSyncMetaData();
        HashMap<String, Date> metaDataHashMap;
        if (BasicUtils.judgeNotNull(metaDataContent)) {
            metaDataHashMap = JSON.parseObject(metaDataContent,
                    new TypeToken<HashMap<String, Date>>() {
                    }.getType());
        } else {
            metaDataHashMap = new HashMap<>();
        }
        metaDataHashMap.put(key, date);
        setSyncMetaData(JSON.toJSONString(metaDataHashMap));
        this.save();
    }

    public User setMemberExpiredDate(Date memberExpiredDate) {
        this.memberExpiredDate = memberExpiredDate;
        return this;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public User setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public User setPassword(String password) {
        this.password = password;
        return this;
    }

    public User setProfile(Document profile) {
        this.profile = profile;
        return this;
    }

    public void setProfileForJson(String profileJson) {
        Log.d("cai", "执行了转换");
    }

    /**
     * Replaces the current profile with a new Document that holds only this url. The old object is
     * dropped, not deleted, and the new one is not saved here.
     */
    public User setProfileUrl(String url) {
        this.profile = new Document();
        profile.setUrl(url);
        return this;
    }

    public User setSearchResultEvents(List<Event> searchResultEvents) {
        this.searchResultEvents = searchResultEvents;
        return this;
    }

    public User setUsername(String username) {
        this.username = username;
        return this;
    }

    public User() {
    }

    /**
     * rowStatus must be non-null, since equals is called on it; checklists whose status is null
     * never match. An unsaved user, or one without checklists, gets a new empty list.
     */
    public List<Checklist> checklists(String rowStatus) {
        List<Checklist> checklists = checklists();
        if (checklists == null || checklists.size() == 0) {
            return new ArrayList<>();
        }
        List<Checklist> retChecklist = new ArrayList<>();
        for (Checklist checklist : checklists) {
            if (rowStatus.equals(checklist.getRowStatus())) {
                retChecklist.add(checklist);
            }
        }
        return retChecklist;
    }

    /**
     * The BaseEntity arguments are reordered for super. followees, followers, memberExpiredDate
     * and metaData are not parameters, so they keep their defaults (0 or null).
     */
    public User(String rowStatus, Date createdAt, String cloudId, Date updatedAt, String countryCode, String email, List<Event> favoriteEvents, List<Event> featuredEvents, String language, Date lastSyncTime, String nickname, String password, Document profile, List<Event> searchResultEvents, String username) {
        super(cloudId, createdAt, rowStatus, updatedAt);
        this.countryCode = countryCode;
        this.email = email;
        this.favoriteEvents = favoriteEvents;
        this.featuredEvents = featuredEvents;
        this.language = language;
        this.lastSyncTime = lastSyncTime;
        this.nickname = nickname;
        this.password = password;
        this.profile = profile;
        this.searchResultEvents = searchResultEvents;
        this.username = username;
    }

    /**
     * Each list field is overwritten with the builder's value, so a list left unset on the builder
     * becomes null in place of the empty default. The BaseEntity columns are not set here.
     */
    private User(Builder builder) {
        setUsername(builder.username);
        setSearchResultEvents(builder.searchResultEvents);
        setProfile(builder.profile);
        setPassword(builder.password);
        setNickname(builder.nickname);
        setLastSyncTime(builder.lastSyncTime);
        setLanguage(builder.language);
        setFeaturedEvents(builder.featuredEvents);
        setFavoriteEvents(builder.favoriteEvents);
        setEmail(builder.email);
        setCountryCode(builder.countryCode);
    }


    /**
     * Each with method stores a value and returns the same builder. Each build() call returns a
     * new User and does not save it.
     */
    public static final class Builder {
        private String countryCode;
        private String email;
        private List<Event> favoriteEvents;
        private List<Event> featuredEvents;
        private String language;
        private Date lastSyncTime;
        private String nickname;
        private String password;
        private Document profile;
        private List<Event> searchResultEvents;
        private String username;
        private List<Checklist> checklists;
        private List<Event> events;

        public User build() {
            return new User(this);
        }

        public Builder withChecklists(List<Checklist> val) {
            checklists = val;
            return this;
        }

        public Builder withCountryCode(String val) {
            countryCode = val;
            return this;
        }

        public Builder withEmail(String val) {
            email = val;
            return this;
        }

        public Builder withEvents(List<Event> val) {
            events = val;
            return this;
        }

        public Builder withFavoriteEvents(List<Event> val) {
            favoriteEvents = val;
            return this;
        }

        public Builder withFeaturedEvents(List<Event> val) {
            featuredEvents = val;
            return this;
        }

        public Builder withLanguage(String val) {
            language = val;
            return this;
        }

        public Builder withLastSyncTime(Date val) {
            lastSyncTime = val;
            return this;
        }

        public Builder withNickname(String val) {
            nickname = val;
            return this;
        }

        public Builder withPassword(String val) {
            password = val;
            return this;
        }

        public Builder withProfile(Document val) {
            profile = val;
            return this;
        }

        public Builder withSearchResultEvents(List<Event> val) {
            searchResultEvents = val;
            return this;
        }

        public Builder withUsername(String val) {
            username = val;
            return this;
        }

        private Builder() {
        }

    }
}
