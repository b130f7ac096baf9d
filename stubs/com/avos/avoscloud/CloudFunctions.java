/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * The server-side functions, each computed over the local store from the caller's parameters.
 * Besides the app's own classes they keep "Like", "Favorite", "Comment", "Follow", "Notification"
 * (owner, source, event, type, content, read), "PrivateMail" (source, destination, message, read)
 * and read "ScheduledFlight" and "Airport". Results are JSON maps and lists shaped like the
 * callers' beans: object ids under both "objectId" and "id", pointers as {className, objectId, id}.
 */
class CloudFunctions {
    private final Map<String, ?> p;

    CloudFunctions(Map<String, ?> params) {
        p = params;
    }

    /**
     * Dispatches by name to a computation over the local store, whereas LeanCloud's
     * AVCloud.callFunction sends the name and parameters over the network to cloud code hosted on
     * the server.
     */
    Object call(String name) throws AVException {
        switch (name) {
            case "hasCloudChanges": return hasCloudChanges();
            case "checkUserIsValid": return AVUser.getCurrentUser() != null && AVStore.record("_User", AVUser.getCurrentUser().getObjectId()) != null;
            case "getEventById": return eventDetail(need("Event", str("eventCloudId")));
            case "fetchFeaturedEvents": return events(r -> published(r), "likes", "publishedAt");
            case "fetchLatestFeaturedEvents": return events(r -> published(r), "publishedAt", "publishedAt");
            case "searchEvents": return events(r -> published(r) && (matches(r.getString("title"), str("keywords")) || fliesTo(r, str("keywords"))), "publishedAt", "publishedAt");
            case "fetchPublishedEventsByUserId": return events(r -> published(r) && str("userCloudId") != null && str("userCloudId").equals(ref(r, "user")), "publishedAt", "publishedAt");
            case "fetchFavoriteEvents": return favoriteEvents();
            case "addLike": return mark("Like", "likes", true);
            case "deleteLike": return mark("Like", "likes", false);
            case "getLikeStatusForEvent": return !links("Like", me(), str("eventCloudId")).isEmpty();
            case "addFavorite": return mark("Favorite", "favorites", true);
            case "deleteFavorite": return mark("Favorite", "favorites", false);
            case "getFavoriteStatusForEvent": return !links("Favorite", me(), str("eventCloudId")).isEmpty();
            case "addCommentForEvent": return addComment();
            case "fetchCommentsForEvent": return comments();
            case "followUser": return follow(true);
            case "unfollowUser": return follow(false);
            case "getFollowStatus": return !follows(me(), need("_User", str("followeeId")).getString("objectId")).isEmpty();
            case "getFollowers": return relations(false);
            case "getFollowees": return relations(true);
            case "getUserByIdForVisitor": return user(need("_User", str("userCloudId")).getString("objectId"));
            case "searchUsers": return searchUsers();
            case "fetchNotifications": return notifications();
            case "fetchUnreadCounts": return unreadCounts();
            case "fetchPrivateMails": return privateMails();
            case "fetchRecentContacts": return recentContacts();
            case "getHotDestinations": return hotDestinations();
            case "bindEmail": return bindEmail();
            case "bindMobilePhone": return bindMobilePhone();
            case "verifyMobilePhone": return verifyMobilePhone();
            case "getScheduledFlights": return scheduledFlights();
            case "bindSocialAccount": throw new AVException(1, "Social accounts cannot be bound here.");
            case "savePaymentReceipt": throw new AVException(1, "Payment receipts cannot be verified here.");
            case "parseTxtMsg": throw new AVException(1, "Could not read the message.");
            default: throw new AVException(141, "Cloud function " + name + " is not defined.");
        }
    }

    // ---- parameters and store helpers

    private String str(String k) {
        Object v = p.get(k);
        return v == null ? null : v.toString();
    }

    private int num(String k, int def) {
        Object v = p.get(k);
        try {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private <T> List<T> page(List<T> list, int defLimit) {
        int skip = Math.max(0, num("skip", 0));
        int end = Math.min(list.size(), skip + Math.max(0, num("limit", defLimit)));
        return skip >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(skip, end));
    }

    private static String me() throws AVException {
        AVUser u = AVUser.getCurrentUser();
        if (u == null || u.getObjectId() == null) {
            throw new AVException(206, "The user must be signed in.");
        }
        return u.getObjectId();
    }

    private static JSONObject need(String cls, String id) throws AVException {
        JSONObject r = AVStore.record(cls, id);
        if (r == null) {
            throw new AVException(101, cls + " " + id + " is not found.");
        }
        return r;
    }

    private static String ref(JSONObject r, String k) {
        Object v = r == null ? null : AVStore.key(r.get(k));
        return v instanceof String ? (String) v : null;
    }

    private static int intOf(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static List<JSONObject> rows(String cls, Predicate<JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : AVStore.all(cls)) {
            if (f.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Newest first by a time or number key, then by the second key. */
    private static void sortDesc(List<JSONObject> l, String k1, String k2) {
        Comparator<JSONObject> c = Comparator.comparing(r -> sortKey(r.get(k1)));
        l.sort(c.thenComparing(r -> sortKey(r.get(k2))).reversed());
    }

    private static Double sortKey(Object v) {
        Object k = AVStore.key(v);
        return k instanceof Double ? (Double) k : 0d;
    }

    /** Adds a record whose values are encoded like an AVObject's (pointers given as {cls, id} arrays). */
    private static JSONObject insert(String cls, Object... kv) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.put((String) kv[i], v instanceof String[] ? AVStore.pointer(((String[]) v)[0], ((String[]) v)[1]) : AVStore.encode(v));
        }
        return AVStore.insert(cls, r);
    }

    private static String[] ptr(String cls, String id) {
        return new String[]{cls, id};
    }

    private static void touch(JSONObject r) {
        r.put("updatedAt", AVStore.encode(new Date()));
    }

    // ---- result shapes

    /** A stored value as plain JSON: dates as Date, "_" keys and ACL dropped, objectId also as "id". */
    static Object plain(Object v) {
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).doubleValue();
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (Object o : (JSONArray) v) {
                l.add(plain(o));
            }
            return l;
        }
        if (!(v instanceof JSONObject)) {
            return v;
        }
        JSONObject o = (JSONObject) v;
        if ("Date".equals(o.getString("__type"))) {
            return new Date(o.getLongValue("iso"));
        }
        JSONObject m = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().startsWith("_") && !"ACL".equals(e.getKey())) {
                m.put(e.getKey(), plain(e.getValue()));
            }
        }
        if (o.containsKey("objectId")) {
            m.put("id", o.get("objectId"));
        }
        return m;
    }

    private static JSONObject object(String cls, String id) {
        JSONObject r = AVStore.record(cls, id);
        if (r == null) {
            return null;
        }
        JSONObject m = (JSONObject) plain(r);
        m.put("className", cls);
        return m;
    }

    /** A user's public keys with follow counts; followed tells whether the caller follows them. */
    private static JSONObject user(String id) {
        JSONObject r = AVStore.record("_User", id);
        if (r == null) {
            return null;
        }
        JSONObject m = new JSONObject(true);
        m.put("objectId", id);
        m.put("id", id);
        m.put("className", "_User");
        for (String k : new String[]{"username", "nickname", "countryCode", "language", "createdAt"}) {
            m.put(k, plain(r.get(k)));
        }
        m.put("profileUrl", r.getJSONObject("profile") == null ? null : r.getJSONObject("profile").getString("url"));
        int fans = follows(null, id).size();
        int followees = follows(id, null).size();
        m.put("fansNum", fans);
        m.put("followNum", followees);
        m.put("followers", fans);
        m.put("followees", followees);
        AVUser u = AVUser.getCurrentUser();
        m.put("followed", u != null && !follows(u.getObjectId(), id).isEmpty());
        return m;
    }

    private static JSONObject document(String id) {
        JSONObject d = object("Document", id);
        if (d != null) {
            d.put("name", d.getString("originalName"));
            if (d.get("url") == null && d.get("file") instanceof JSONObject) {
                d.put("url", d.getJSONObject("file").getString("url"));
            }
        }
        return d;
    }

    private static JSONObject event(JSONObject r) {
        JSONObject m = (JSONObject) plain(r);
        m.put("className", "Event");
        m.put("user", user(ref(r, "user")));
        if (ref(r, "coverImage") != null) {
            m.put("coverImage", document(ref(r, "coverImage")));
        }
        return m;
    }

    private static boolean published(JSONObject r) {
        return intOf(r.get("isPublic")) == 1 && !"Deleted".equals(r.getString("rowStatus"));
    }

    private static boolean matches(String title, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        for (String w : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (title != null && title.toLowerCase(Locale.ROOT).contains(w)) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> events(Predicate<JSONObject> f, String k1, String k2) {
        List<JSONObject> l = rows("Event", f);
        sortDesc(l, k1, k2);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(l, 10)) {
            out.add(event(r));
        }
        return out;
    }

    /** The trip with its steps (sub-step, photos, attachments filled in) and expenses (stepId). */
    private JSONObject eventDetail(JSONObject r) {
        AVUser u = AVUser.getCurrentUser();
        if (u == null || !u.getObjectId().equals(ref(r, "user"))) {
            r.put("views", intOf(r.get("views")) + 1);
            AVStore.persist();
        }
        JSONObject m = event(r);
        String id = r.getString("objectId");
        List<JSONObject> steps = new ArrayList<>();
        for (JSONObject s : rows("Step", x -> id.equals(ref(x, "event")) && !"Deleted".equals(x.getString("rowStatus")))) {
            JSONObject sm = (JSONObject) plain(s);
            sm.remove("event");
            for (String k : new String[]{"stepFlight", "stepHotel", "stepPlace", "stepRestaurant", "stepTrain", "stepTransport"}) {
                String cls = k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1);
                JSONObject sub = ref(s, k) == null ? null : object(cls, ref(s, k));
                if (sub != null && "StepFlight".equals(cls)) {
                    sub.put("airline", object("Airline", ref(AVStore.record(cls, ref(s, k)), "airline")));
                    sub.put("arrivalAirport", object("Airport", ref(AVStore.record(cls, ref(s, k)), "arrivalAirport")));
                    sub.put("departureAirport", object("Airport", ref(AVStore.record(cls, ref(s, k)), "departureAirport")));
                }
                // Keys as the local classes' JSON setters name them.
                if (sub != null && ("StepPlace".equals(cls) || "StepRestaurant".equals(cls)) && sub.containsKey("geoLocation")) {
                    sub.put("geoPoint", sub.remove("geoLocation"));
                }
                if (sub != null && sub.containsKey("telphone")) {
                    sub.put("telephone", sub.remove("telphone"));
                }
                sm.put(k, sub);
            }
            for (String k : new String[]{"photos", "attachments"}) {
                List<Object> docs = new ArrayList<>();
                if (s.get(k) instanceof JSONArray) {
                    for (Object o : s.getJSONArray(k)) {
                        Object d = document(String.valueOf(AVStore.key(o)));
                        if (d != null) {
                            docs.add(d);
                        }
                    }
                }
                sm.put(k, docs);
            }
            steps.add(sm);
        }
        steps.sort(Comparator.comparing(x -> x.getIntValue("orderId")));
        m.put("steps", steps);
        List<JSONObject> expenses = new ArrayList<>();
        for (JSONObject e : rows("Expense", x -> id.equals(ref(x, "event")) && !"Deleted".equals(x.getString("rowStatus")))) {
            JSONObject em = (JSONObject) plain(e);
            em.remove("event");
            em.remove("step");
            em.put("stepId", ref(e, "step") == null ? "" : ref(e, "step"));
            expenses.add(em);
        }
        m.put("expenses", expenses);
        return m;
    }

    // ---- likes, favourites, comments

    private static List<JSONObject> links(String cls, String userId, String eventId) {
        return rows(cls, r -> (userId == null || userId.equals(ref(r, "user"))) && eventId != null && eventId.equals(ref(r, "event")));
    }

    /** Adds or removes the caller's Like/Favorite of an event and recounts it on the event. */
    private Boolean mark(String cls, String countKey, boolean add) throws AVException {
        String me = me();
        JSONObject ev = need("Event", str("eventCloudId"));
        String id = ev.getString("objectId");
        List<JSONObject> mine = links(cls, me, id);
        if (add && mine.isEmpty()) {
            insert(cls, "user", ptr("_User", me), "event", ptr("Event", id));
            if ("Like".equals(cls)) {
                notify(ref(ev, "user"), me, id, "Like", null);
            }
        } else if (!add) {
            for (JSONObject r : mine) {
                AVStore.table(cls).remove(r.getString("objectId"));
            }
        }
        ev.put(countKey, links(cls, null, id).size());
        AVStore.persist();
        return true;
    }

    private static void notify(String owner, String source, String eventId, String type, String content) {
        if (owner != null && !owner.equals(source)) {
            insert("Notification", "owner", ptr("_User", owner), "source", ptr("_User", source),
                    "event", eventId == null ? null : ptr("Event", eventId), "type", type, "content", content, "read", false);
        }
    }

    private Boolean addComment() throws AVException {
        String me = me();
        JSONObject ev = need("Event", str("eventCloudId"));
        String id = ev.getString("objectId");
        String content = str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new AVException(142, "The comment is empty.");
        }
        String dest = str("destinationId") != null && AVStore.record("_User", str("destinationId")) != null ? str("destinationId") : ref(ev, "user");
        insert("Comment", "event", ptr("Event", id), "source", ptr("_User", me), "destination", dest == null ? null : ptr("_User", dest), "content", content);
        notify(dest, me, id, "Comment", content);
        if (ref(ev, "user") != null && !ref(ev, "user").equals(dest)) {
            notify(ref(ev, "user"), me, id, "Comment", content);
        }
        ev.put("comments", rows("Comment", r -> id.equals(ref(r, "event"))).size());
        AVStore.persist();
        return true;
    }

    /** Oldest first, so later pages append. */
    private List<JSONObject> comments() {
        String id = str("eventCloudId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(rows("Comment", x -> id != null && id.equals(ref(x, "event"))), 10)) {
            JSONObject m = new JSONObject(true);
            m.put("id", r.getString("objectId"));
            m.put("content", r.getString("content"));
            m.put("source", user(ref(r, "source")));
            m.put("destination", user(ref(r, "destination")));
            m.put("time", plain(r.get("createdAt")));
            out.add(m);
        }
        return out;
    }

    private List<JSONObject> favoriteEvents() throws AVException {
        String me = me();
        List<JSONObject> favs = rows("Favorite", r -> me.equals(ref(r, "user")));
        sortDesc(favs, "createdAt", "createdAt");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : favs) {
            JSONObject ev = AVStore.record("Event", ref(f, "event"));
            if (ev != null && !"Deleted".equals(ev.getString("rowStatus"))) {
                l.add(event(ev));
            }
        }
        return page(l, 10);
    }

    // ---- follows and users

    /** Follow rows, either side may be null for "anyone". */
    private static List<JSONObject> follows(String follower, String followee) {
        return rows("Follow", r -> (follower == null || follower.equals(ref(r, "follower"))) && (followee == null || followee.equals(ref(r, "followee"))));
    }

    private Boolean follow(boolean on) throws AVException {
        String me = me();
        String other = need("_User", str("followeeId")).getString("objectId");
        if (me.equals(other)) {
            throw new AVException(1, "Users cannot follow themselves.");
        }
        List<JSONObject> existing = follows(me, other);
        if (on && existing.isEmpty()) {
            insert("Follow", "follower", ptr("_User", me), "followee", ptr("_User", other));
            notify(other, me, null, "Notification", null);
        } else if (!on) {
            for (JSONObject r : existing) {
                AVStore.table("Follow").remove(r.getString("objectId"));
            }
        }
        AVStore.persist();
        return true;
    }

    /** Who the visited user (or the caller) follows, or who follows them; newest first. */
    private List<JSONObject> relations(boolean followees) throws AVException {
        String who = str("visiterId") != null ? str("visiterId") : me();
        List<JSONObject> l = followees ? follows(who, null) : follows(null, who);
        sortDesc(l, "createdAt", "createdAt");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(l, 10)) {
            JSONObject u = user(ref(r, followees ? "followee" : "follower"));
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    private List<JSONObject> searchUsers() {
        String k = str("keywords") == null ? "" : str("keywords").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(rows("_User", x -> !k.isEmpty() && (contains(x.getString("username"), k) || contains(x.getString("nickname"), k))), 10)) {
            out.add(user(r.getString("objectId")));
        }
        return out;
    }

    private static boolean contains(String s, String k) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(k);
    }

    // ---- notifications and mails

    private List<JSONObject> notifications() throws AVException {
        String me = me();
        String type = str("type");
        List<JSONObject> l = rows("Notification", r -> me.equals(ref(r, "owner")) && (type == null || type.isEmpty() || type.equals(r.getString("type"))));
        sortDesc(l, "createdAt", "createdAt");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(l, 10)) {
            r.put("read", true);
            JSONObject m = new JSONObject(true);
            m.put("id", r.getString("objectId"));
            m.put("type", r.getString("type"));
            m.put("content", r.getString("content"));
            m.put("source", user(ref(r, "source")));
            JSONObject ev = AVStore.record("Event", ref(r, "event"));
            m.put("event", ev == null ? null : event(ev));
            m.put("time", plain(r.get("createdAt")));
            out.add(m);
        }
        AVStore.persist();
        return out;
    }

    private JSONObject unreadCounts() throws AVException {
        String me = me();
        JSONObject m = new JSONObject(true);
        for (String t : new String[]{"Comment", "Like", "Notification"}) {
            m.put(t.toLowerCase(Locale.ROOT), rows("Notification", r -> me.equals(ref(r, "owner")) && t.equals(r.getString("type")) && !r.getBooleanValue("read")).size());
        }
        m.put("mail", rows("PrivateMail", r -> me.equals(ref(r, "destination")) && !r.getBooleanValue("read")).size());
        return m;
    }

    private static String utc(Object stored) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(AVStore.time(stored)));
    }

    private static boolean between(JSONObject r, String a, String b) {
        return (a.equals(ref(r, "source")) && b.equals(ref(r, "destination"))) || (b.equals(ref(r, "source")) && a.equals(ref(r, "destination")));
    }

    /** Mails between the caller and destinationId, newest first, older than lastMessageTime if given. */
    private List<JSONObject> privateMails() throws AVException {
        String me = me();
        String other = str("destinationId");
        Object before = p.get("lastMessageTime");
        long limit = before == null ? Long.MAX_VALUE : AVStore.time(AVStore.encode(before));
        List<JSONObject> l = rows("PrivateMail", r -> other != null && between(r, me, other) && AVStore.time(r.get("createdAt")) < limit);
        sortDesc(l, "createdAt", "createdAt");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : page(l, 20)) {
            JSONObject m = new JSONObject(true);
            m.put("message", r.getString("message"));
            m.put("source", user(ref(r, "source")));
            m.put("time", utc(r.get("createdAt")));
            m.put("isRead", r.getBooleanValue("read"));
            m.put("state", intOf(r.get("state")));
            out.add(m);
            if (me.equals(ref(r, "destination"))) {
                r.put("read", true);
            }
        }
        AVStore.persist();
        return out;
    }

    private List<JSONObject> recentContacts() throws AVException {
        String me = me();
        List<JSONObject> l = rows("PrivateMail", r -> me.equals(ref(r, "source")) || me.equals(ref(r, "destination")));
        sortDesc(l, "createdAt", "createdAt");
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject r : l) {
            String other = me.equals(ref(r, "source")) ? ref(r, "destination") : ref(r, "source");
            JSONObject c = byUser.get(other);
            if (c == null) {
                JSONObject inner = JSON.parseObject(r.getString("message") == null ? "{}" : r.getString("message"));
                c = new JSONObject(true);
                c.put("user", user(other));
                c.put("text", "Text".equals(inner.getString("type")) ? inner.getString("text") : inner.getString("type"));
                c.put("time", plain(r.get("createdAt")));
                c.put("unreadCount", 0);
                byUser.put(other, c);
            }
            if (me.equals(ref(r, "destination")) && !r.getBooleanValue("read")) {
                c.put("unreadCount", c.getIntValue("unreadCount") + 1);
            }
        }
        return page(new ArrayList<>(byUser.values()), 50);
    }

    // ---- destinations, flights

    /**
     * Groups published trips by the arrival airports of their flight steps: "domestic" by city in
     * the caller's country (its countryCode, else the device's), otherwise by country. Most trips
     * first; the cover is that of the most-liked trip in the group.
     */
    private List<JSONObject> hotDestinations() {
        AVUser u = AVUser.getCurrentUser();
        String home = u != null && u.getString("countryCode") != null ? u.getString("countryCode") : Locale.getDefault().getCountry();
        boolean domestic = "domestic".equals(str("type"));
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        Map<String, Integer> best = new LinkedHashMap<>();
        for (JSONObject ev : rows("Event", CloudFunctions::published)) {
            List<String> seen = new ArrayList<>();
            for (JSONObject airport : arrivals(ev)) {
                String iso = airport.getString("isoCountry");
                if (iso == null || domestic != iso.equalsIgnoreCase(home)) {
                    continue;
                }
                String key = domestic ? airport.getString("city") : iso.toUpperCase(Locale.ROOT);
                if (key == null || seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                JSONObject c = groups.get(key);
                if (c == null) {
                    c = new JSONObject(true);
                    c.put("name", domestic ? key : country(key, Locale.ENGLISH));
                    c.put("nameCn", domestic ? airport.getString("cityCn") : country(key, Locale.SIMPLIFIED_CHINESE));
                    c.put("trips", 0);
                    groups.put(key, c);
                    best.put(key, -1);
                }
                c.put("trips", c.getIntValue("trips") + 1);
                JSONObject cover = document(ref(ev, "coverImage"));
                if (cover != null && intOf(ev.get("likes")) > best.get(key)) {
                    best.put(key, intOf(ev.get("likes")));
                    c.put("coverImageUrl", cover.getString("url"));
                }
            }
        }
        List<JSONObject> out = new ArrayList<>(groups.values());
        out.sort(Comparator.comparing((JSONObject c) -> c.getIntValue("trips")).reversed());
        return out;
    }

    /** The arrival airports of a trip's flight steps. */
    private static List<JSONObject> arrivals(JSONObject ev) {
        String id = ev.getString("objectId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : rows("Step", x -> id.equals(ref(x, "event")))) {
            JSONObject airport = AVStore.record("Airport", ref(AVStore.record("StepFlight", ref(s, "stepFlight")), "arrivalAirport"));
            if (airport != null) {
                out.add(airport);
            }
        }
        return out;
    }

    private static String country(String iso, Locale in) {
        return new Locale("", iso.toUpperCase(Locale.ROOT)).getDisplayCountry(in);
    }

    /** Whether a trip flies to the place named keywords, by a name that hotDestinations hands out. */
    private static boolean fliesTo(JSONObject ev, String keywords) {
        if (keywords == null) {
            return false;
        }
        for (JSONObject airport : arrivals(ev)) {
            String iso = airport.getString("isoCountry");
            for (String name : new String[]{airport.getString("city"), airport.getString("cityCn"),
                    iso == null ? null : country(iso, Locale.ENGLISH), iso == null ? null : country(iso, Locale.SIMPLIFIED_CHINESE)}) {
                if (keywords.trim().equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Schedules a test or import put in "ScheduledFlight", matched by flight number and departure day. */
    private List<Object> scheduledFlights() {
        String no = str("flightNo") == null ? "" : str("flightNo").replace(" ", "");
        List<Object> out = new ArrayList<>();
        for (JSONObject r : rows("ScheduledFlight", x -> no.equalsIgnoreCase(String.valueOf(x.getString("flightNo")).replace(" ", "")))) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(AVStore.time(r.get("departureTime")));
            if (r.get("departureTime") == null || (c.get(Calendar.YEAR) == num("year", -1)
                    && c.get(Calendar.MONTH) + 1 == num("month", -1) && c.get(Calendar.DAY_OF_MONTH) == num("day", -1))) {
                JSONObject m = (JSONObject) plain(r);
                m.remove("id");
                m.remove("objectId");
                out.add(m);
            }
        }
        return out;
    }

    // ---- account binding

    private JSONObject myRecord() throws AVException {
        return need("_User", me());
    }

    private static boolean takenByOther(String key, String value, String me) {
        return !rows("_User", r -> value.equalsIgnoreCase(String.valueOf(r.get(key))) && !me.equals(r.getString("objectId"))).isEmpty();
    }

    private Boolean bindEmail() throws AVException {
        JSONObject r = myRecord();
        String email = str("email") == null ? "" : str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new AVException(125, "The email address was invalid.");
        }
        if (takenByOther("email", email, me())) {
            throw new AVException(203, "This email address has already been taken.");
        }
        r.put("email", email);
        r.put("emailVerified", false);
        touch(r);
        AVUser.getCurrentUser().data.put("email", email);
        AVStore.persist();
        return true;
    }

    /** Keeps the number as pending with a new 6-digit code (logged, as there is no SMS here). */
    private Boolean bindMobilePhone() throws AVException {
        JSONObject r = myRecord();
        String phone = str("mobilePhoneNumber") == null ? "" : str("mobilePhoneNumber").replaceAll("[\\s-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) {
            throw new AVException(127, "The mobile phone number was invalid.");
        }
        if (takenByOther("mobilePhoneNumber", phone, me())) {
            throw new AVException(214, "Mobile phone number has already been taken.");
        }
        String code = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
        r.put("_pendingPhone", phone);
        r.put("_smsCode", code);
        AVStore.persist();
        Log.d("AVCloud", "SMS code for " + phone + ": " + code);
        return true;
    }

    private Boolean verifyMobilePhone() throws AVException {
        JSONObject r = myRecord();
        String code = str("code");
        if (r.getString("_smsCode") == null || !r.getString("_smsCode").equals(code == null ? null : code.trim())) {
            throw new AVException(603, "Invalid SMS code.");
        }
        r.put("mobilePhoneNumber", r.getString("_pendingPhone"));
        r.put("mobilePhoneVerified", true);
        r.remove("_pendingPhone");
        r.remove("_smsCode");
        touch(r);
        AVUser.getCurrentUser().data.put("mobilePhoneNumber", r.getString("mobilePhoneNumber"));
        AVStore.persist();
        return true;
    }

    // ---- sync

    /** Whether any of the caller's trips, steps, expenses or checklists changed after lastSyncTime. */
    private Boolean hasCloudChanges() {
        AVUser u = AVUser.getCurrentUser();
        if (u == null) {
            return false;
        }
        String me = u.getObjectId();
        Object since = p.get("lastSyncTime");
        long t = since == null ? Long.MIN_VALUE : AVStore.time(AVStore.encode(since));
        Predicate<JSONObject> newer = r -> AVStore.time(r.get("updatedAt")) > t;
        Predicate<JSONObject> mineEv = r -> me.equals(ref(AVStore.record("Event", ref(r, "event")), "user"));
        return !rows("Event", newer.and(r -> me.equals(ref(r, "user")))).isEmpty()
                || !rows("Checklist", newer.and(r -> me.equals(ref(r, "user")))).isEmpty()
                || !rows("Step", newer.and(mineEv)).isEmpty()
                || !rows("Expense", newer.and(mineEv)).isEmpty();
    }
}
