/*
 * Finds the stored failure record for one cloud object of one user; CloudDAO.recordSyncFailure
 * uses it for pull failures.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.SyncFailureLog;

public class SyncFailureDAO {

    private static SyncFailureDAO instance;

    public static SyncFailureDAO getInstance() {
        if (instance == null) {
            instance = new SyncFailureDAO();
        }
        return instance;
    }

    /**
     * All three keys must match; the result is null when none does, otherwise a single row.
     */
    public SyncFailureLog findFailure(String userCloudId, String objectCloudId, String objectName){
        return new Select().from(SyncFailureLog.class).and("userCloudId = ? and objectCloudId = ? and objectName = ?", userCloudId, objectCloudId, objectName).executeSingle();
    }

}
