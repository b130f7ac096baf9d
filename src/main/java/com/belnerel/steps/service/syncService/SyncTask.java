package com.belnerel.steps.service.syncService;

import android.content.Context;
import android.os.AsyncTask;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.activity.event.PersonalEventView;
import com.belnerel.steps.common.NetWorkHelper;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.dataAccess.cloud.AVOSChecklistSyncDAO;
import com.belnerel.steps.dataAccess.cloud.AVOSEventSyncDAO;
import com.belnerel.steps.dataAccess.cloud.AVOSExpenseSyncDAO;
import com.belnerel.steps.dataAccess.cloud.AVOSStepSyncDAO;
import com.belnerel.steps.dataAccess.cloud.CloudDAO;
import com.belnerel.steps.dataAccess.local.CheckListDAO;
import com.belnerel.steps.dataAccess.local.EventDAO;
import com.belnerel.steps.dataAccess.local.ExpenseDAO;
import com.belnerel.steps.dataAccess.local.StepDAO;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.cloud.AVOSObject;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One sync pass between the local database and the cloud, per type in parent-first order
 * (Event, Step, Expense, Checklist). The result is true when the pass ran to its end.
 */
public class SyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "sync";

    /**
     * Keys of the per-type last sync times; they equal the local DAOs' syncTypeName.
     */
    private static final String[] KEYS = {"Event", "Step", "Expense", "Checklist"};

    private final Context context;

    /**
     * Only stores the context: BubuApplication builds one in a field initialiser, before its base
     * context is attached.
     */
    public SyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Offline, every push would fail and count towards giving the object up (recordSyncFailure).
        if (AVUser.getCurrentUser() == null || !NetWorkHelper.isNetworkConnected()) {
            return false;
        }
        User user = UserService.getCurrentUser(context);
        if (user == null) {
            return false;
        }
        Date passStart = new Date();
        if (!CloudDAO.hasCloudChanges(context) && !EventDAO.getInstance().hasLocalChanges(context)
                && !StepDAO.getInstance().hasLocalChanges(context) && !ExpenseDAO.getInstance().hasLocalChanges(context)
                && !CheckListDAO.getInstance().hasLocalChanges(context)) {
            return true;
        }
        CloudDAO[] daos = {AVOSEventSyncDAO.getInstance(context), AVOSStepSyncDAO.getInstance(context),
                AVOSExpenseSyncDAO.getInstance(context), AVOSChecklistSyncDAO.getInstance(context)};
        try {
            for (int i = 0; i < daos.length; i++) {
                syncType(daos[i], KEYS[i], user);
            }
        } catch (ResyncException e) {
            // Later types keep their sync times; the next tick redoes the pass.
            Logs.debug(TAG, "sync aborted, retry on next tick");
            return false;
        }
        // Only a clean pass advances the time that hasCloudChanges sends.
        user.setLastSyncTime(passStart);
        user.save();
        return true;
    }

    private void syncType(CloudDAO dao, String key, User user) throws ResyncException {
        Date since = user.getLastSyncTimeFor(key);
        if (since == null) {
            since = new Date(0);
        }
        Date stamp = new Date();
        // Local rows already settled by the pull, so they are not pushed back below.
        Set<Long> handled = new HashSet<Long>();

        List<AVObject> cloudObjects = dao.fetchCloudChanges(since);
        if (cloudObjects != null) {
            for (AVObject cloud : cloudObjects) {
                BaseEntity local = dao.findLocalByCloudId(cloud.getObjectId());
                boolean cloudDeleted = "Deleted".equals(((AVOSObject) cloud).getRowStatus());
                if (local == null) {
                    if (!cloudDeleted) {
                        handled.add(dao.convertToLocal(cloud).getId());
                    }
                    continue;
                }
                handled.add(local.getId());
                Date localTime = local.getUpdatedAt();
                if (cloudDeleted) {
                    dao.deleteLocalEntity(local);
                } else if (localTime != null && localTime.after(since) && cloud.getUpdatedAt() != null
                        && localTime.after(cloud.getUpdatedAt())) {
                    // Changed on both sides: the newer local row wins.
                    dao.applyCloudChanges(cloud, local);
                } else {
                    // Despite its name this copies the cloud object into the local row.
                    dao.fillCloudObject(local, cloud);
                }
            }
        }

        dao.pushDeletions();

        List<BaseEntity> unsynced = dao.listUnsyncedLocal();
        if (unsynced != null) {
            for (BaseEntity entity : unsynced) {
                dao.pushLocalChange(entity);
            }
        }

        List<BaseEntity> synced = dao.listSyncedLocal();
        if (synced != null) {
            for (BaseEntity entity : synced) {
                if (handled.contains(entity.getId())) {
                    continue;
                }
                AVObject cloud = dao.getCloudObject(entity.getCloudId());
                if (cloud != null) {
                    dao.applyCloudChanges(cloud, entity);
                }
            }
        }

        user.setLastSyncTimeFor(key, stamp);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // The first-login loading dialog (PersonalEventActivity) stays up until a pass has ended.
        UserDAO userDAO = UserDAO.getInstance();
        if (done && userDAO.getSyncing()) {
            userDAO.setSyncing(false);
            LoadingDialog.getInstance(context).hideLoading();
        }
        PersonalEventView view = PersonalEventView.getInstance();
        if (view != null) {
            view.stopSyncAnimation();
            view.refreshList();
        }
    }
}
