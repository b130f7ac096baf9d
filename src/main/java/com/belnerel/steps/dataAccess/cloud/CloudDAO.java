/*
 * Base class for per-type sync helpers that move records between local storage, reached through a
 * LocalEntityDAO, and a LeanCloud class named by cloudClassName. The base lists local changes,
 * pulls cloud changes since a given time in pages, pushes local deletions and counts repeated
 * failures per object version. Subclasses supply conversion, applying and pushing. The base itself
 * calls only deleteLocalEntity, from pushDeletions. None of the four fields is assigned in this
 * class, so every method relies on them having been set first. relationName decides how a pull is
 * limited to the current user.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.dataAccess.local.LocalEntityDAO;
import com.belnerel.steps.dataAccess.local.SyncFailureDAO;
import com.belnerel.steps.model.cloud.AVOSObject;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.SyncFailureLog;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.service.syncService.ResyncException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云、本地对象访问基类
 */
public abstract class CloudDAO {

    /**
     * Used to resolve the current local user in LocalEntityDAO queries and to reach the
     * application's sync status in recordSyncFailure.
     */
    protected Context context;

    /**
     * Local table access for the same entity type; every local lookup here is delegated to it.
     */
    protected LocalEntityDAO localDao;

    /**
     * The LeanCloud class queried and written here. The value "Event" also switches date filtering
     * to lastUpdatedAt and stamps lastUpdatedAt on deletion.
     */
    protected String cloudClassName;

    /**
     * Chooses how fetchCloudChanges limits rows to the current user. "User" filters on a user
     * pointer, and "Event" filters on an event pointer whose Event belongs to the user and is
     * Current. Any other value leaves only the date filter.
     */
    protected String relationName;

    public String getCloudClassName() {
        return cloudClassName;
    }

    /**
     * 根据 云端objectId  去本地  找对应的对象数据
     */
    public <T extends BaseEntity> T findLocalByCloudId(String cloudId) {
        // Matches the cloud id in any rowStatus.
        return this.localDao.findByCloudId(cloudId);
    }

    /**
     * 获取 需要同步到云端  本地改变的那部分数据
     * 主要用来 同步到 云端 
     */
    public <T extends BaseEntity> List<T> listUnsyncedLocal() {
        // true selects rows changed since the last sync that have no cloudId yet. Returns null
        // when there is no current user or no per-type last sync time.
        return this.localDao.listByCloudState(context, true);
    }

    /**
     * 获取 已经同步到云端的那部分改变 的本地对象
     */
    public <T extends BaseEntity> List<T> listSyncedLocal() {
        // false selects changed rows that already have a cloudId, meaning changes to objects that
        // exist in the cloud.
        return this.localDao.listByCloudState(context, false);
    }

    /**
     * 获取 云端 从某个时间点开始 所有改变过的数据
     */
    @SuppressWarnings("unchecked")
    public <T extends AVObject> List<T> fetchCloudChanges(Date lastSyncTime) throws ResyncException {
        AVQuery<AVObject> query = new AVQuery<AVObject>(this.cloudClassName);

        AVUser currentUser = AVUser.getCurrentUser();
        // Without a logged-in cloud user this returns null rather than an empty list, so callers
        // must handle null.
        if (currentUser == null) {
            Logs.debug("sync", "\u65e0\u6cd5\u83b7\u53d6\u767b\u5f55\u4fe1\u606f");
            return null;
        }
        else
            if ("User".equals(this.relationName)) {
                query.whereEqualTo("user", currentUser);
            }
            else
                if ("Event".equals(this.relationName)) {
                    AVQuery<AVObject> eventQuery = new AVQuery<AVObject>("Event");
                    eventQuery.whereEqualTo("user", currentUser);
                    eventQuery.whereEqualTo("rowStatus", "Current");

                    query.whereMatchesQuery("event", eventQuery);
                }
                else {
                    // Only logs; the query still runs with just the date filter below.
                    Logs.debug("sync", "\u6ca1\u6709\u4f9d\u8d56 \u51fa\u9519");
                }
        // Event 按自己维护的 lastUpdatedAt 比较, 其他类按 LeanCloud 自带的 updatedAt 比较
        if ("Event".equals(this.cloudClassName)) {
            query.whereGreaterThan("lastUpdatedAt", lastSyncTime);
        }
        else {
            query.whereGreaterThan("updatedAt", lastSyncTime);
        }
        // A fixed sort order is needed so that skip-based paging walks the same result order page
        // by page.
        query.orderByAscending("createdAt");
        // 1000 rows per page; the loop ends on the first page shorter than this.
        query.limit(1000);
        List<AVObject> cloudObjects = new ArrayList<AVObject>();
        // 每1000条记录 分一组, 直到取完为止;
        do {
            // Skip equals the number of rows already collected: 0, then 1000, then 2000. When the
            // total is an exact multiple of 1000, one extra request returns an empty page, and
            // that ends the loop.
            query.skip(cloudObjects.size());
            List<AVObject> subList;
            try {
                subList = query.find();
                cloudObjects.addAll(subList);
                if (subList.size() < 1000) {
                    break;
                }

            } catch (AVException e) {
                e.printStackTrace();
                // Any failed page aborts the whole pull: rows already fetched are dropped and the
                // caller gets ResyncException.
                throw new ResyncException();
            }
        } while (true);
        return (List<T>) cloudObjects;
    }

    /**
     * 获取 罗列本地 所有需要删除的条目  遍历执行  markCloudDeleted  和 deleteLocalEntity
     * 用来同步到 云端
     */
    @SuppressWarnings("unchecked")
    public void pushDeletions() {
        // Rows come from listDeleted, which selects the current user's rows with rowStatus
        // Deleted.
        List<BaseEntity> localEntities = (List<BaseEntity>) this.localDao.listDeleted(context);
        for (BaseEntity entity : localEntities) {
            boolean hasRemoveInCloud = markCloudDeleted(entity);
            // The local row is removed only after the cloud copy was marked. On failure it stays
            // Deleted locally and is tried again on the next pushDeletions call.
            if (hasRemoveInCloud) {
                deleteLocalEntity(entity);
            }
        }
    }

    /**
     * 根据对象中 的cloudId  查云端对象, 并将其 rowStatus 标记为 Deleted 后保存;
     * 没有 cloudId 的对象直接返回 true
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T extends AVOSObject> boolean markCloudDeleted(BaseEntity entity) {
        // A row that was never uploaded has nothing to mark in the cloud, so it counts as done and
        // pushDeletions removes it locally.
        if (entity == null || entity.getCloudId() == null) {
            return true;
        }
        try {
            AVQuery<T> cloudQuery = new AVQuery<T>(this.cloudClassName);

            T cloudObj = (T) cloudQuery.get(entity.getCloudId());
            // Soft delete: the cloud row is kept with rowStatus Deleted and saved, so it shows up
            // again in date-filtered change pulls.
            cloudObj.setRowStatus("Deleted");
            // Event pulls filter on lastUpdatedAt, so other installs see the deletion only if it moves.
            if ("Event".equals(this.cloudClassName)) {
                cloudObj.put("lastUpdatedAt", new Date());
            }
            cloudObj.save();

            return true;
        } catch (AVException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据 云id 获取 cloudObject
     */
    public AVObject getCloudObject(String objectId) {
        // Returns null whenever the fetch throws.
        AVQuery<AVObject> query = new AVQuery<AVObject>(this.cloudClassName);
        try {
            return query.get(objectId);
        } catch (AVException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将AVObject云端对象转换成 本地对象
     * 
     * @throws ResyncException
     */
    public abstract BaseEntity convertToLocal(AVObject cloudObject) throws ResyncException;

    public abstract void fillCloudObject(BaseEntity localData, AVObject cloudData);

    /**
     * 处理云端改变 到 本地
     * 
     * @param cloudObject --- 云端对象
     * @param localData   --- 本地对象
     */
    public abstract boolean applyCloudChanges(AVObject cloudObject, BaseEntity localData) throws ResyncException;

    /**
     * 将本地改变推送到 云端
     * 
     * @throws ResyncException
     */
    public abstract boolean pushLocalChange(BaseEntity baseEntity) throws ResyncException;

    /**
     * 本地删除 对象
     */
    public abstract void deleteLocalEntity(BaseEntity baseEntity);

    /**
     * 调用云端接口hasCloudChanges, 判断是否有新的云端数据;
     */
    public static boolean hasCloudChanges(Context context) {
        // Without a current local user no call is made and the result is false.
        Map<String, Object> params = new HashMap<String, Object>();
        User currentUser = UserService.getCurrentUser(context);
        if (currentUser != null) {
            params.put("lastSyncTime", currentUser.getLastSyncTime());
            try {
                // Any AVException also ends in false, so a failed call reads as "no changes". The
                // cast expects the cloud function to return a Boolean.
                return (Boolean) AVCloud.callFunction("hasCloudChanges", params);
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 记录同步失败次数; 返回 1 表示继续, 返回 2 表示同一版本已失败 3 次, 放弃当前对象
     */
    public <T extends AVOSObject> int recordSyncFailure(String type, BaseEntity entity, T cloudObject) {
        // 如果不是同步过程中, 直接返回继续重试
        if (!(((BubuApplication) this.context.getApplicationContext()).getSyncStatus().equals(AsyncTask.Status.RUNNING))) {
            // Outside a running sync nothing is counted and the caller is told to continue.
            return 1;
        }

        /* 对 syncFailureDAO  对错误的记录 三次之上 将放弃本次同步  进行其他对象的同步 */
        int action = 1;

        // Failure records are keyed per cloud user, so another account on the same device keeps
        // separate counts.
        String userCloudId = AVUser.getCurrentUser().getObjectId();
        SyncFailureLog syncFailureLog;
        Date now = new Date();

        // For create_local, the record is found by user, cloud class and the cloud object's id,
        // not through a local entity.
        if (type.equals("create_local")) {
            String cloudId = cloudObject.getObjectId();
            Date cloudUpdatedAt = cloudObject.getUpdatedAt();

            syncFailureLog = SyncFailureDAO.getInstance().findFailure(userCloudId, cloudObject.getObjectId(), this.cloudClassName);
            if (syncFailureLog == null) {
                syncFailureLog = new SyncFailureLog();
                syncFailureLog.setUserCloudId(userCloudId);
                syncFailureLog.setObjectName(this.cloudClassName);
                syncFailureLog.setObjectCloudId(cloudId);
                syncFailureLog.setObjectCloudUpdatedAt(cloudUpdatedAt);
                syncFailureLog.setFailureCount(0);
                syncFailureLog.setCreatedAt(now);
            }

            syncFailureLog.setAction(type);

            // The count belongs to one version of the object: the same cloud updatedAt increments
            // it, while a different one restarts it at 1. Example: a new record starts at 0, and
            // three failures of one version store 1, 2 and 3. The fourth call sees 3 and returns 2
            // without saving.
            if (syncFailureLog.getObjectCloudUpdatedAt().equals(cloudUpdatedAt)) {
                int failureCount = syncFailureLog.getFailureCount();
                if (failureCount == 3) {
                    action = 2;
                    return action;
                }
                syncFailureLog.setFailureCount(failureCount + 1);
            }
            else {
                syncFailureLog.setObjectCloudUpdatedAt(cloudUpdatedAt);
                syncFailureLog.setFailureCount(1);
            }

            syncFailureLog.setUpdatedAt(now);

            syncFailureLog.save();

        }
        else
            if (type.equals("create_cloud") || type.equals("update_cloud")) {
                Date localUpdatedAt = entity.getUpdatedAt();

                syncFailureLog = entity.getSyncFailureLog();
                if (syncFailureLog == null) {
                    syncFailureLog = new SyncFailureLog();
                    syncFailureLog.setUserCloudId(userCloudId);
                    syncFailureLog.setObjectName(this.cloudClassName);
                    syncFailureLog.setFailureCount(0);
                    syncFailureLog.setObjectLocalUpdatedAt(localUpdatedAt);
                    syncFailureLog.setCreatedAt(now);

                    // The new record is saved first so it has a row id the entity can reference.
                    // The entity is then saved to keep the link.
                    syncFailureLog.save();

                    entity.setSyncFailureLog(syncFailureLog);
                    entity.save();
                }

                syncFailureLog.setAction(type);

                // Same three-strike rule as above, compared on local updatedAt instead of cloud
                // updatedAt.
                if (syncFailureLog.getObjectLocalUpdatedAt().equals(localUpdatedAt)) {
                    int failureCount = syncFailureLog.getFailureCount();
                    if (failureCount == 3) {
                        action = 2;
                        return action;
                    }
                    syncFailureLog.setFailureCount(failureCount + 1);

                }
                else {
                    syncFailureLog.setObjectLocalUpdatedAt(localUpdatedAt);
                    syncFailureLog.setFailureCount(1);
                }

                syncFailureLog.setUpdatedAt(now);

                syncFailureLog.save();

            }
        // Any other type leaves action at 1 and records nothing.
        return action;
    }
}
