/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The local "cloud": {"classes": {className: {objectId: record}}, "meta": {...}}, kept in memory and
 * written to files/avoscloud/store.json after every change. Records hold encoded values: pointers,
 * files, geo points and dates as {"__type": ...} objects.
 */
final class AVStore {
    static final Object LOCK = new Object();
    private static JSONObject root;

    static File dir() {
        if (AVOSCloud.context == null) {
            return null;
        }
        File d = new File(AVOSCloud.context.getFilesDir(), "avoscloud");
        d.mkdirs();
        return d;
    }

    static void reload() {
        synchronized (LOCK) {
            root = null;
            File d = dir();
            if (d != null && new File(d, "store.json").isFile()) {
                try {
                    root = JSON.parseObject(new String(Files.readAllBytes(new File(d, "store.json").toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (root == null) {
                root = new JSONObject();
            }
        }
    }

    private static JSONObject sub(JSONObject o, String key) {
        JSONObject s = o.getJSONObject(key);
        if (s == null) {
            s = new JSONObject();
            o.put(key, s);
        }
        return s;
    }

    static JSONObject table(String className) {
        if (root == null) {
            reload();
        }
        return sub(sub(root, "classes"), className);
    }

    /** Records of a class, oldest first. */
    static List<JSONObject> all(String className) {
        List<JSONObject> list = new ArrayList<>();
        for (Object r : table(className).values()) {
            list.add((JSONObject) r);
        }
        list.sort((a, b) -> Long.compare(time(a.get("createdAt")), time(b.get("createdAt"))));
        return list;
    }

    static JSONObject record(String className, String id) {
        return id == null ? null : table(className).getJSONObject(id);
    }

    /** Adds a new record with fresh id and times. */
    static JSONObject insert(String className, JSONObject r) {
        String id = newId();
        r.put("objectId", id);
        r.put("createdAt", encode(new Date()));
        r.put("updatedAt", r.get("createdAt"));
        table(className).put(id, r);
        return r;
    }

    static String meta(String key) {
        table("_Meta");
        return sub(root, "meta").getString(key);
    }

    static void setMeta(String key, String value) {
        table("_Meta");
        sub(root, "meta").put(key, value);
    }

    static void persist() {
        File d = dir();
        if (d == null || root == null) {
            return;
        }
        File tmp = new File(d, "store.json.tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(JSON.toJSONString(root).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        tmp.renameTo(new File(d, "store.json"));
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    interface Action {
        void run() throws AVException;
    }

    interface Done {
        void done(AVException e);
    }

    /** Runs the action now, then hands its error (null on success) to done on the main thread. */
    static void inBackground(Action action, Done done) {
        AVException error = null;
        try {
            action.run();
        } catch (AVException e) {
            error = e;
        }
        final AVException e = error;
        if (done != null) {
            post(() -> done.done(e));
        }
    }

    static JSONObject typed(String type) {
        JSONObject o = new JSONObject();
        o.put("__type", type);
        return o;
    }

    static JSONObject pointer(String className, String id) {
        JSONObject o = typed("Pointer");
        o.put("className", className);
        o.put("objectId", id);
        return o;
    }

    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        if (v instanceof AVObject) {
            return pointer(((AVObject) v).getClassName(), ((AVObject) v).getObjectId());
        }
        if (v instanceof AVFile) {
            return ((AVFile) v).toJson();
        }
        if (v instanceof AVGeoPoint) {
            JSONObject o = typed("GeoPoint");
            o.put("latitude", ((AVGeoPoint) v).getLatitude());
            o.put("longitude", ((AVGeoPoint) v).getLongitude());
            return o;
        }
        if (v instanceof Date) {
            JSONObject o = typed("Date");
            // Dates are stored as epoch milliseconds under "iso", unlike LeanCloud's REST format,
            // where "iso" holds an ISO 8601 UTC string. decode, key and time read the number back.
            o.put("iso", ((Date) v).getTime());
            return o;
        }
        if (v instanceof AVACL) {
            return ((AVACL) v).rules;
        }
        if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object o : (Collection<?>) v) {
                a.add(encode(o));
            }
            return a;
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return o;
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        return JSON.toJSON(v);
    }

    static Object decode(Object v) {
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).doubleValue();
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (Object o : (JSONArray) v) {
                l.add(decode(o));
            }
            return l;
        }
        if (!(v instanceof JSONObject)) {
            return v;
        }
        JSONObject o = (JSONObject) v;
        String type = o.getString("__type");
        if ("Pointer".equals(type)) {
            return AVObject.shell(o.getString("className"), o.getString("objectId"));
        }
        if ("Date".equals(type)) {
            return new Date(o.getLongValue("iso"));
        }
        if ("GeoPoint".equals(type)) {
            return new AVGeoPoint(o.getDoubleValue("latitude"), o.getDoubleValue("longitude"));
        }
        if ("File".equals(type)) {
            return AVFile.fromJson(o);
        }
        JSONObject m = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            m.put(e.getKey(), decode(e.getValue()));
        }
        return m;
    }

    /** A stored (encoded) or plain value made comparable: ids for pointers, ms for dates, doubles for numbers. */
    static Object key(Object v) {
        if (!(v instanceof JSONObject) && !(v instanceof String) && !(v instanceof Number) && !(v instanceof Boolean)) {
            v = encode(v);
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if ("Pointer".equals(o.getString("__type"))) {
                return o.getString("objectId");
            }
            if ("Date".equals(o.getString("__type"))) {
                return o.getDoubleValue("iso");
            }
            if ("File".equals(o.getString("__type"))) {
                return o.getString("url");
            }
        }
        return v;
    }

    static long time(Object stored) {
        Object k = key(stored);
        return k instanceof Double ? ((Double) k).longValue() : 0L;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** Equality as queries see it: an array matches when one element equals. */
    static boolean equal(Object stored, Object value) {
        Object k = key(value);
        if (stored instanceof JSONArray && !(value instanceof Collection)) {
            for (Object o : (JSONArray) stored) {
                if (k != null && k.equals(key(o))) {
                    return true;
                }
            }
            return false;
        }
        Object s = key(stored);
        return s == null ? k == null : s.equals(k);
    }
}
