/*
 * Wraps one private SharedPreferences file and a few lookups behind a lazily created singleton.
 * Start-screen, login, token-check, discover, banner, picker, currency and checklist settings each
 * live under their own key. The discover lists keep only event ids, which are loaded again from
 * the local tables. Time zone and currency fall back from saved choice to device settings to the
 * imported tables.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.Model;
import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.cloud.AVOSChecklistTemplate;
import com.belnerel.steps.model.local.Checklist;
import com.belnerel.steps.model.local.Currency;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.BannerData;
import com.belnerel.steps.service.UserService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Preferences of the app and the discover cache (ids of the downloaded "Temp" events).
 */
public class DataUtils {
    private static final long CACHE_VALID_MS = 60 * 60 * 1000L;
    private static final long TOKEN_CHECK_MS = 24 * 60 * 60 * 1000L;
    private static DataUtils instance;
    /** "deviceId|listedName", cached for getUserTimeZoneName. */
    private String deviceZoneName;

    public static synchronized DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bubu_preferences", Context.MODE_PRIVATE);
    }

    // ---- start screens

    /** False until the welcome pages have been shown once or a login happened. */
    public boolean shouldShowStartScreen(Context context) {
        SharedPreferences p = prefs(context);
        // This is a key test, not a value test: setLoginCountry stores "" for a null code, and
        // that still counts as a past login until clearLoginInfo removes the key.
        return p.getBoolean("welcome_shown", false) || p.contains("login_country");
    }

    /** Called when the welcome pages open: the next launch goes to the start screen. */
    public void startPaid(Context context) {
        prefs(context).edit().putBoolean("welcome_shown", true).apply();
    }

    public void setLoginCountry(Context context, String countryCode) {
        prefs(context).edit().putString("login_country", countryCode == null ? "" : countryCode).apply();
    }

    /** The token is checked at most once a day. */
    public boolean shouldSkipTokenCheck(Context context) {
        long now = System.currentTimeMillis();
        long last = prefs(context).getLong("token_checked_at", 0);
        // Example: a stamp 12 hours old is skipped; one 25 hours old, or a stamp later than now
        // after a clock change, is not. Returning false also stamps now, so only the first call in
        // each 24-hour window returns false.
        if (last > 0 && last <= now && now - last < TOKEN_CHECK_MS) {
            return true;
        }
        prefs(context).edit().putLong("token_checked_at", now).apply();
        return false;
    }

    public void clearLoginInfo(Context context) {
        AVUser.logOut();
        UserService.setCurrentUser(null);
        // Removing login_country leaves shouldShowStartScreen to depend on welcome_shown alone,
        // and removing the stamp makes the next shouldSkipTokenCheck return false.
        prefs(context).edit().remove("login_country").remove("token_checked_at").apply();
    }

    // ---- discover cache

    private String cacheKey(boolean hottest) {
        return hottest ? "cache_hottest" : "cache_latest";
    }

    public void cacheEvents(Context context, List<Event> events, boolean hottest) {
        List<Long> ids = new ArrayList<>();
        if (events != null) {
            for (Event event : events) {
                if (event != null && event.getId() != null) {
                    ids.add(event.getId());
                }
            }
        }
        // Only ids are stored, as a JSON array; null events and events without an id are dropped.
        // cache_time is shared, so saving either list renews the window for both.
        prefs(context).edit().putString(cacheKey(hottest), JSON.toJSONString(ids))
                .putLong("cache_time", System.currentTimeMillis()).apply();
    }

    public List<Event> getCachedEvents(Context context, boolean hottest) {
        List<Event> events = new ArrayList<>();
        String json = prefs(context).getString(cacheKey(hottest), null);
        if (json != null) {
            for (Long id : JSON.parseArray(json, Long.class)) {
                // Ids whose rows are gone are skipped, so the result can be shorter than what was
                // cached, but it keeps the cached order.
                Event event = Model.load(Event.class, id);
                if (event != null) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    public boolean isCacheValid(Context context) {
        long time = prefs(context).getLong("cache_time", 0);
        long now = System.currentTimeMillis();
        // Valid for one hour after the last cacheEvents call; no stamp (0) or a stamp in the
        // future counts as stale.
        return time > 0 && time <= now && now - time < CACHE_VALID_MS;
    }

    public void clearEventCache(Context context) {
        prefs(context).edit().remove(cacheKey(true)).remove(cacheKey(false)).remove("cache_time").apply();
    }

    public boolean isDiscoverDataReady(Context context) {
        // Both lists are loaded from the database on every call, and either being empty means not
        // ready.
        return isCacheValid(context) && !getCachedEvents(context, true).isEmpty()
                && !getCachedEvents(context, false).isEmpty();
    }

    public void saveBanners(Context context, List<BannerData> banners) {
        prefs(context).edit().putString("banners", JSON.toJSONString(banners)).apply();
    }

    public List<BannerData> getBanners(Context context) {
        String json = prefs(context).getString("banners", null);
        // null means nothing was ever saved, as distinct from an empty list.
        return json == null ? null : JSON.parseArray(json, BannerData.class);
    }

    // ---- time pickers

    public void saveLastPickedTime(Context context, Date date) {
        prefs(context).edit().putLong("last_picked_time", date.getTime()).apply();
    }

    public void saveLastTimeZone(Context context, String timeZoneName) {
        prefs(context).edit().putString("last_time_zone", timeZoneName).apply();
    }

    /** The last picked zone, else the device's zone (or a listed zone with the same rules). */
    public String getUserTimeZoneName(Context context) {
        String saved = prefs(context).getString("last_time_zone", null);
        if (saved != null) {
            return saved;
        }
        TimeZone device = TimeZone.getDefault();
        // The cache is rebuilt only when the device zone id changes. If the device id is not in
        // the zone table, the first listed zone with the same offset and daylight rules is used,
        // else the device id itself; e.g. a device on Asia/Chongqing with Asia/Shanghai listed and
        // matching caches "Asia/Chongqing|Asia/Shanghai".
        if (deviceZoneName == null || !deviceZoneName.startsWith(device.getID() + "|")) {
            String name = device.getID();
            if (TimeZoneDAO.getInstance().findByName(name) == null) {
                List<com.belnerel.steps.model.local.TimeZone> zones = TimeZoneDAO.getInstance().listAll();
                // Nothing is cached on this path, so a later call tries again once the zones
                // exist.
                if (zones == null || zones.isEmpty()) {
                    return name; // not imported yet: decide later
                }
                for (com.belnerel.steps.model.local.TimeZone zone : zones) {
                    if (device.hasSameRules(TimeZone.getTimeZone(zone.getName()))) {
                        name = zone.getName();
                        break;
                    }
                }
            }
            deviceZoneName = device.getID() + "|" + name;
        }
        return deviceZoneName.substring(deviceZoneName.indexOf('|') + 1);
    }

    /** Now, in the user's time zone. */
    public Calendar getCurrentCalendar(Context context) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not know.
        return Calendar.getInstance(TimeZone.getTimeZone(getUserTimeZoneName(context)));
    }

    /** The last picked time (else now), in the user's time zone. */
    public Calendar getUserCalendar(Context context) {
        Calendar calendar = getCurrentCalendar(context);
        long last = prefs(context).getLong("last_picked_time", 0);
        // 0 means no time was saved, so the calendar keeps now; a saved instant is shown in the
        // user's current zone.
        if (last > 0) {
            calendar.setTimeInMillis(last);
        }
        return calendar;
    }

    public Calendar getDefaultCalendar(Context context) {
        return getUserCalendar(context);
    }

    // ---- expenses

    public Date getDefaultExpenseDate(Context context) {
        return new Date();
    }

    public void saveDefaultCurrency(Context context, Currency currency) {
        if (currency != null) {
            prefs(context).edit().putString("default_currency", currency.getCurrencyCode()).apply();
        }
    }

    /** The saved currency, else the one of the device's region, else CNY. */
    public Currency getDefaultCurrency(Context context) {
        CurrencyDAO dao = CurrencyDAO.getInstance();
        Currency currency = dao.findByCode(prefs(context).getString("default_currency", null));
        if (currency == null) {
            try {
                // Currency.getInstance throws for a locale without a supported country; the catch
                // sends that case on to the CNY fallback.
                currency = dao.findByCode(java.util.Currency.getInstance(Locale.getDefault()).getCurrencyCode());
            } catch (RuntimeException e) {
                currency = null;
            }
        }
        return currency != null ? currency : dao.findByCode("CNY");
    }

    // ---- checklists

    public boolean isCheckListExpanded(Context context) {
        return prefs(context).getBoolean("checklist_expanded", true);
    }

    public void setCheckListExpanded(Context context, boolean expanded) {
        prefs(context).edit().putBoolean("checklist_expanded", expanded).apply();
    }

    /** Blocking: copies the cloud's checklist templates into the current user's checklists. */
    public void loadChecklistTemplates(Context context) throws AVException {
        AVUser avUser = AVUser.getCurrentUser();
        User user = UserService.getCurrentUser(context);
        // Nothing is copied without both a cloud login and a local user, or when the cloud user's
        // checklistTemplatesLoaded flag is already true.
        if (avUser == null || user == null || avUser.getBoolean("checklistTemplatesLoaded")) {
            return;
        }
        // find() runs the query on the calling thread and can throw AVException, so this must not
        // run on the main thread.
        List<AVOSChecklistTemplate> templates = new AVQuery<AVOSChecklistTemplate>("ChecklistTemplate")
                .orderByAscending("orderId").find();
        if (templates == null) {
            return;
        }
        for (AVOSChecklistTemplate template : templates) {
            Checklist checklist = new Checklist();
            checklist.setName(template.getString("name"));
            checklist.setValue(template.getString("value"));
            checklist.setOrderId(template.getInt("orderId"));
            checklist.setUser(user);
            // Each template becomes a new row owned by the current local user, saved in the
            // query's ascending orderId order.
            checklist.saveWithTime();
        }
    }
}
