/*
 * Gives every local entity a row status, an indexed cloud id, created and updated timestamps and a
 * link to a sync failure log, on top of the ORM's Model. Subclasses save through saveWithTime to
 * keep the timestamps current and call markDeleted to flag a row rather than remove it. They build
 * copies from deepClone, which round-trips the object through Java serialization.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public abstract class BaseEntity extends Model implements Serializable, Cloneable {
    /**
     * New rows start as "Current"; markDeleted switches them to "Deleted".
     */
    @Column(name = "rowStatus")
    protected String rowStatus = "Current";

    /**
     * Indexed, which speeds lookups of a local row by its cloud id.
     */
    @Column(index = true, name = "cloudId")
    protected String cloudId;

    @Column(name = "createdAt")
    protected Date createdAt;

    @Column(name = "updatedAt")
    protected Date updatedAt;

    /**
     * Declared with a cascading delete, so removing the referenced SyncFailureLog row also removes
     * rows that point to it.
     */
    @Column(name = "syncFailureLog",
            onDelete = Column.ForeignKeyAction.CASCADE)
    protected SyncFailureLog syncFailureLog;

    public BaseEntity() {
        super();
    }

    // Copies the entity by serializing and deserializing it
    public Object deepClone() throws IOException, ClassNotFoundException {
        // Every object reachable from this one must be Serializable or writeObject throws
        // NotSerializableException. The result is a new instance, not this one.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return ois.readObject();
    }

    public String getCloudId() {
        return cloudId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public SyncFailureLog getSyncFailureLog() {
        return syncFailureLog;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Soft delete: the row stays in the table with status "Deleted" and a fresh updatedAt.
     */
    public void markDeleted() {
        this.rowStatus = "Deleted";
        this.saveWithTime();
    }

    /**
     * Saves only when there is no local id yet, giving the entity an id without touching its
     * timestamps; later calls do nothing.
     */
    protected void requestId() {
        if (this.getId() == null) {
            this.save();
        }
    }

    /**
     * createdAt is set only while there is no local id, so just on the first save; updatedAt is
     * refreshed every time. Saving a new entity at 10:00 and again at 10:05 leaves createdAt at
     * 10:00 and updatedAt at 10:05. Returns the id from Model.save.
     */
    public Long saveWithTime() {
        Date now = new Date();
        if (this.getId() == null) {
            this.createdAt = now;
        }
        this.updatedAt = now;
        return super.save();
    }

    public BaseEntity setCloudId(String cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public BaseEntity setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public BaseEntity setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
        return this;
    }

    public void setSyncFailureLog(SyncFailureLog syncFailureLog) {
        this.syncFailureLog = syncFailureLog;
    }

    public BaseEntity setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    /**
     * rowStatus is taken as given, so passing null overrides the "Current" default.
     */
    public BaseEntity(String cloudId, Date createdAt, String rowStatus, Date updatedAt) {
        super();
        this.cloudId = cloudId;
        this.createdAt = createdAt;
        this.rowStatus = rowStatus;
        this.updatedAt = updatedAt;
    }
}
