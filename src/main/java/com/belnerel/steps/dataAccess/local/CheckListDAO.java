/*
 * Local access for Checklist rows, owned directly by a user, reusing LocalEntityDAO's sync queries
 * under the sync type name Checklist.
 */
package com.belnerel.steps.dataAccess.local;

import com.belnerel.steps.model.local.Checklist;

public class CheckListDAO extends LocalEntityDAO {

    private static CheckListDAO instance;

    public CheckListDAO() {
        this.entityClass = Checklist.class;
        this.syncTypeName = "Checklist";
        this.parentType = "User";
    }

    /**
     * Lazily created shared instance; the public constructor still allows separate ones.
     */
    public static CheckListDAO getInstance() {
        if (instance == null) {
            instance = new CheckListDAO();
        }
        return instance;
    }

    /**
     * With isTemp the row is kept and only marked through markDeleted; otherwise it is deleted
     * from the table directly.
     */
    public void removeChecklist(Checklist checklist, boolean isTemp) {
        if (isTemp) {
            checklist.markDeleted();
        }
        else {
            checklist.delete();
        }
    }
}
