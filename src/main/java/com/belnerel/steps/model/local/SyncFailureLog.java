/*
 * Stores, in the SyncFailureLog table, one record of a failed sync: the object's name and cloud
 * id, the action, the user's cloud id, how many times it has failed, and the object's local and
 * cloud update times. It is a plain data holder: its setters return void, so they cannot be
 * chained, and it adds no logic beyond BaseEntity.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "SyncFailureLog")
public class SyncFailureLog extends BaseEntity {

    @Column(name = "objectName")
    private String objectName;

    /**
     * Kept as free text; this class places no limit on its values.
     */
    @Column(name = "action")
    private String action;

    @Column(name = "objectCloudId")
    private String objectCloudId;

    @Column(name = "userCloudId")
    private String userCloudId;

    /**
     * A primitive int, so a new record starts at 0, never null. Any increment is made by callers
     * through setFailureCount.
     */
    @Column(name = "failureCount")
    private int failureCount;

    @Column(name = "objectLocalUpdatedAt")
    private Date objectLocalUpdatedAt;

    @Column(name = "objectCloudUpdatedAt")
    private Date objectCloudUpdatedAt;


    public String getAction() {
        return action;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public String getObjectCloudId() {
        return objectCloudId;
    }

    public Date getObjectCloudUpdatedAt() {
        return objectCloudUpdatedAt;
    }

    public Date getObjectLocalUpdatedAt() {
        return objectLocalUpdatedAt;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getUserCloudId() {
        return userCloudId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public void setObjectCloudId(String objectCloudId) {
        this.objectCloudId = objectCloudId;
    }

    public void setObjectCloudUpdatedAt(Date objectCloudUpdatedAt) {
        this.objectCloudUpdatedAt = objectCloudUpdatedAt;
    }

    public void setObjectLocalUpdatedAt(Date objectLocalUpdatedAt) {
        this.objectLocalUpdatedAt = objectLocalUpdatedAt;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setUserCloudId(String userCloudId) {
        this.userCloudId = userCloudId;
    }
}
