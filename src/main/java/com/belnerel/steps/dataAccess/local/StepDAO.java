/*
 * Local access for Step rows, parented by Event for the shared sync queries, plus a typed lookup
 * by cloud id.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.Step;

public class StepDAO extends LocalEntityDAO {

    private static StepDAO instance;

    public StepDAO() {
        this.entityClass = Step.class;
        this.syncTypeName = "Step";
        this.parentType = "Event";
    }

    public static StepDAO getInstance() {
        if (instance == null) {
            instance = new StepDAO();
        }
        return instance;
    }

    
    
    /**
     * Gives the same result as the inherited findByCloudId, but typed as Step; any rowStatus
     * matches.
     */
    public Step findAnyByCloudId(String cloudId) {
    	Step step = new Select().from(Step.class).where("cloudId = ? ", cloudId).executeSingle();

		return step;
    }
    
}
