/*
 * Local User access: saving, lookups by cloud id and row status, and mapping the logged-in
 * LeanCloud user to its local row. It also removes Temp users in bulk and keeps an in-memory
 * syncing flag on the shared instance.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.model.local.User;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.List;

public class UserDAO {

    private static UserDAO instance;

    /**
     * Lives only in memory on this instance, so it starts false in each new process and is seen by
     * every caller of getInstance.
     */
    private boolean syncing = false;

    public static UserDAO getInstance() {
        if (instance == null) {
            instance = new UserDAO();
        }
        return instance;
    }

    /**
     * Same as saveUserWithTime; a null user is ignored.
     */
    public void saveUser(User user) {
        saveUserWithTime(user);
    }

    public void saveUserWithTime(User user) {
        if (user != null ) {
            user.saveWithTime();
        }
    }

    public boolean getSyncing() {
        return syncing;
    }

    public User findCurrentByCloudId(String cloudId) {
        return new Select().from(User.class).and("cloudId = ? and rowStatus = ?", cloudId, "Current").executeSingle();
    }

    /**
     * Maps the logged-in LeanCloud user to its local row with rowStatus Current. Returns null when
     * nobody is logged in or no such row exists.
     */
    public User getCurrentUser() {
        AVUser cloudUser = AVUser.getCurrentUser();
        if (cloudUser != null) {
            return findCurrentByCloudId(cloudUser.getObjectId());
        }
        return null;
    }

    public User findByCloudIdAndStatus(String cloudId, String rowStatus) {
        return new Select().from(User.class).and("cloudId = ? and rowStatus = ?", cloudId, rowStatus).executeSingle();
    }

    /**
     * Each Temp user is removed through deleteTree; the loop runs only when
     * BasicUtils.judgeNotNull accepts the result list.
     */
    public void deleteTempUsers() {
        List<User> tmpusers = new Select().from(User.class).where("rowStatus = ?", "Temp").execute();
        if (BasicUtils.judgeNotNull(tmpusers)) {
            for(User user : tmpusers){
                user.deleteTree();
            }
        }
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

}
