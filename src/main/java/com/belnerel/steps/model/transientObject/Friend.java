/*
 * Holds another user's identity, counters and relation flags. fastjson fills it from server data,
 * or copyFromUser fills it from a local User.
 */
package com.belnerel.steps.model.transientObject;

import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.model.local.User;

/**
 * Another user as shown in relation lists and chats (fastjson bean, "friend" Intent extra).
 */
public class Friend extends BaseTransientObject {
    /**
     * fastjson also fills cloudId from an objectId or id key, and name from username, so
     * differently shaped data maps onto one bean.
     */
    @JSONField(alternateNames = {"objectId", "id"})
    private String cloudId;
    @JSONField(alternateNames = {"username"})
    private String name;
    private String profileUrl;
    private int fansNum;
    private int followNum;
    private boolean followed;
    private boolean fans;

    /**
     * Copies only id, name and avatar URL; counts and flags keep their values, a null user changes
     * nothing, and a user without a profile gives a null URL.
     */
    public void copyFromUser(User user) {
        if (user == null) {
            return;
        }
        cloudId = user.getCloudId();
        name = user.getUsername();
        profileUrl = user.getProfile() != null ? user.getProfile().getUrl() : null;
    }

    public String getCloudId() { return cloudId; }
    public void setCloudId(String cloudId) { this.cloudId = cloudId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProfileUrl() { return profileUrl; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public int getFansNum() { return fansNum; }
    public void setFansNum(int fansNum) { this.fansNum = fansNum; }
    public int getFollowNum() { return followNum; }
    public void setFollowNum(int followNum) { this.followNum = followNum; }
    public boolean isFollowed() { return followed; }
    /**
     * The setter is named setIsFollowed, so the annotation binds it to the followed key and also
     * accepts isFollowed; setIsFans below does the same for fans.
     */
    @JSONField(name = "followed", alternateNames = {"isFollowed"})
    public void setIsFollowed(boolean followed) { this.followed = followed; }
    public boolean isFans() { return fans; }
    @JSONField(name = "fans", alternateNames = {"isFans"})
    public void setIsFans(boolean fans) { this.fans = fans; }
}
