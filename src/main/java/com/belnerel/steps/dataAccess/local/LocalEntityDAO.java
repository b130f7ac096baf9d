/*
 * Generic local queries for one synced entity type, configured by three fields set in subclass
 * constructors. The model class is the table to query. The sync type name looks up the user's last
 * sync time for that type. When parentType is "Event", queries join the Event table on the
 * entity's event column and filter on the event's user; otherwise the entity's own user column is
 * used. Methods that take a context limit rows to the user from UserService.getCurrentUser, while
 * findByCloudId is not limited to a user.
 */
package com.belnerel.steps.dataAccess.local;

import android.content.Context;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;

import java.util.Date;
import java.util.List;

public class LocalEntityDAO {

    /**
     * Model class whose table is queried; Cache.getTableName turns it into the table name used in
     * the SQL fragments.
     */
    protected Class<? extends Model> entityClass;

    /**
     * Key passed to User.getLastSyncTimeFor, so each entity type keeps its own last sync time.
     */
    protected String syncTypeName;

    /**
     * Only the value "Event" changes behaviour, switching queries to the join through the Event
     * table.
     */
    protected String parentType;

    /**
     * Package-private: instances come from the subclasses in this package.
     */
    LocalEntityDAO() {}

    /**
     * 根据本地更改时间 找到所有在最后同步时间之后发生了更改 且 rowStatus 为 Current 的对象;
     * unSynced 为 true 时只取还没有 cloudId 的对象, 否则只取已有 cloudId 的对象
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> List<T> listByCloudState(Context context, boolean unSynced) {
        Logs.debug("sync", "\u5bfb\u627e\u672c\u5730\u7684\u66f4\u6539");
        User user = UserService.getCurrentUser(context);
        if (user != null) {
            Date lastSyncTime = user.getLastSyncTimeFor(this.syncTypeName);
            // Without a per-type last sync time this returns null, not all rows; hasLocalChanges
            // treats the same case as changed.
            if (lastSyncTime == null) {
                return null;
            }

            String entityTableName = Cache.getTableName(this.entityClass);
            // The default filter selects rows already uploaded; the unSynced branch replaces it
            // with the never-uploaded filter.
            String extraFilter = "and " + entityTableName + ".cloudId IS NOT NULL";
            if (unSynced) {
                extraFilter = "and " + entityTableName + ".cloudId IS NULL";
            }
            if ("Event".equals(parentType)) {
                String parentTableName = Cache.getTableName(Event.class);
                // Example for Expense: rows join Event on the expense's event column, and the
                // event's user must be the current user. The expense's updatedAt is compared with
                // lastSyncTime in milliseconds. The Current check applies to the parent Event, not
                // to the expense row.
                return (List<T>) new Select().from(this.entityClass)
                        .join(Event.class)
                        .on(entityTableName + ".event = " + parentTableName + ".id")
                        .and(parentTableName + ".user = ? and " + entityTableName + ".updatedAt > ? " + extraFilter + " and " + parentTableName + ".rowStatus = ?", user.getId(), lastSyncTime.getTime(), "Current")
                        .execute();
            }
            else {
                // Here rowStatus Current is checked on the entity row itself.
                return (List<T>) new Select().from(this.entityClass)
                        .and(entityTableName + ".user = ? and " + entityTableName + ".updatedAt > ? " + extraFilter + " and " + entityTableName + ".rowStatus = ?", user.getId(), lastSyncTime.getTime(), "Current")
                        .execute();
            }
        }
        // No current user also yields null.
        return null;
    }

    /**
     * 判断是否存在在最后同步时间之后发生了更改的本地对象; 没有最后同步时间时视为存在
     */
    public boolean hasLocalChanges(Context context) {
        User user = UserService.getCurrentUser(context);
        if (user != null) {
            Date lastSyncTime = user.getLastSyncTimeFor(this.syncTypeName);
            if (lastSyncTime == null) {
                return true;
            }
            Logs.debug("sync", "lastSyncTime" + lastSyncTime.getTime());
            if ("Event".equals(parentType)) {
                // Unlike listByCloudState, these counts ignore rowStatus and cloudId, so Deleted
                // or Temp rows changed since the last sync count too.
                int count = new Select().from(this.entityClass)
                        .join(Event.class)
                        .on(Cache.getTableName(this.entityClass) + ".event = " + Cache.getTableName(Event.class) + ".id")
                        .and(Cache.getTableName(Event.class) + ".user = ? and " + Cache.getTableName(this.entityClass) + ".updatedAt > ?", user.getId(), lastSyncTime.getTime())
                        .count();
                Logs.debug("sync", syncTypeName + "\u7c7b\u6709 " + count + "\u6761\u66f4\u65b0");
                return count > 0;
            }
            else {
                int count = new Select().from(this.entityClass)
                        .and(Cache.getTableName(this.entityClass) + ".user = ? and " + Cache.getTableName(this.entityClass) + ".updatedAt > ?", user.getId(), lastSyncTime.getTime())
                        .count();
                Logs.debug("sync", syncTypeName + "\u7c7b\u6709 " + count + "\u6761\u66f4\u65b0");
                return count > 0;
            }
        }
        // No current user means no changes are reported.
        return false;
    }

    /**
     * 获取 所有 已标记删除、需要 同步到 云端 删除的 对象
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> List<T> listDeleted(Context context) {
        User user = UserService.getCurrentUser(context);
        String tableName = Cache.getTableName(this.entityClass);
        if (user != null) {
            // This branch does not require a cloudId, so deleted rows that were never uploaded are
            // listed too; markCloudDeleted treats those as already done.
            if ("Event".equals(parentType)) {
                String eventTable = Cache.getTableName(Event.class);
                return (List<T>) new Select().from(this.entityClass)
                        .join(Event.class)
                        .on(tableName + ".event = " + eventTable + ".id")
                        .and(eventTable + ".user = ? and " + tableName + ".rowStatus = ?", user.getId(), "Deleted")
                        .execute();
            }
            else {
                // Here only deleted rows that were uploaded are listed.
                return (List<T>) new Select().from(this.entityClass)
                        .and(tableName + ".user = ? and " + tableName + ".rowStatus = ? and " + tableName + ".cloudId IS NOT NULL", user.getId(), "Deleted")
                        .execute();
            }
        }
        // Null when there is no current user.
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> T findByCloudId(String cloudId) {
        // Matches across all users and row statuses; if several rows share a cloudId,
        // executeSingle returns just one.
        return (T) new Select().from(this.entityClass).where("cloudId = ? ", cloudId).executeSingle();
    }
}
