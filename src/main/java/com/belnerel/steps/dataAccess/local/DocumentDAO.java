/*
 * Looks up a single local Document by its cloud id together with its row status.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.Document;

public class DocumentDAO {

    private static DocumentDAO instance;

    public static DocumentDAO getInstance() {
        if (instance == null) {
            instance = new DocumentDAO();
        }
        return instance;
    }

    /**
     * Both values must match. executeSingle gives at most one row, or null when nothing matches.
     */
    public Document findByCloudIdAndStatus(String cloudId, String rowStatus) {
        return new Select().from(Document.class).and("cloudId = ? and rowStatus = ?", cloudId, rowStatus).executeSingle();
    }

}
