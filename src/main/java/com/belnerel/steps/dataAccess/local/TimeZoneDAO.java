/*
 * Read-only queries on the local TimeZone table: count, list, exact lookup by name, and substring
 * search over four name and country columns.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.TimeZone;

import java.util.List;

public class TimeZoneDAO {

    private static TimeZoneDAO instance;

    public static TimeZoneDAO getInstance() {
        if (instance == null) {
            instance = new TimeZoneDAO();
        }
        return instance;
    }

    public int countAll() {
        return new Select().from(TimeZone.class).count();
    }

    public List<TimeZone> listAll() {
        return new Select().from(TimeZone.class).execute();
    }

    /**
     * A null name returns null without querying.
     */
    public TimeZone findByName(String name) {
        if (name == null) {
            return null;
        }
        return new Select().from(TimeZone.class).where("name = ?", name).executeSingle();
    }

    /**
     * An empty keyword returns null rather than every row.
     */
    public List<TimeZone> searchByKeyword(String keyword) {
        if (keyword.isEmpty()) {
            return null;
        }
        // Wrapping in % makes a contains-match: "ing" becomes "%ing%" and may match in any of the
        // four columns. A % or _ inside the keyword also acts as a wildcard.
        String fullKey = "%" + keyword + "%";
        return new Select().from(TimeZone.class).where("nameCn like ? or name like ? or countryCn like ? or countryEn like ?", fullKey, fullKey, fullKey, fullKey).execute();
    }

}
