/*
 * Local access for Event rows, owned directly by a user. It adds cloud-id lookups and tree removal
 * to the shared sync queries.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.Event;

public class EventDAO extends LocalEntityDAO {

    private static EventDAO instance;

    public EventDAO() {
        this.entityClass = Event.class;
        this.syncTypeName = "Event";
        this.parentType = "User";
    }

    public static EventDAO getInstance() {
        if (instance == null) {
            instance = new EventDAO();
        }
        return instance;
    }

    
    /**
     * Matches the cloud id in any rowStatus, unlike findTempByCloudId.
     */
    public Event findAnyByCloudId(String cloudId) {
    	return new Select().from(Event.class).where("cloudId = ? ", cloudId).executeSingle();
    }
    
    /**
     * Only a row whose rowStatus is Temp matches.
     */
    public Event findTempByCloudId(String cloudId) {
        return new Select().from(Event.class).and("cloudId = ? and rowStatus = ?", cloudId, "Temp").executeSingle();
    }

    /**
     * Delegates to Event.deleteTree and passes the temp flag through.
     */
    public void removeEvent(Event event, boolean isTmp) {
        event.deleteTree(isTmp);
    }

}
