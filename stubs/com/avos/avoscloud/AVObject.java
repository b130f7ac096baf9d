/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An object of a cloud class, stored by class name and object id. A pointer read from the store is
 * a shell (id only) that loads its keys on first access.
 */
public class AVObject {
    private static final Map<String, Class<? extends AVObject>> SUBCLASSES = new HashMap<>();

    static {
        SUBCLASSES.put("_User", AVUser.class);
        SUBCLASSES.put("_Installation", AVInstallation.class);
    }

    protected String objectId;
    private String className;
    private Date createdAt;
    private Date updatedAt;
    final Map<String, Object> data = new HashMap<>();
    private final Set<String> dirty = new HashSet<>();
    private boolean loaded = true;
    private boolean saving;

    public AVObject() {
        className = classNameOf(getClass());
    }

    public AVObject(String className) {
        this.className = className;
    }

    static String classNameOf(Class<?> c) {
        for (Class<?> k = c; k != null && k != AVObject.class; k = k.getSuperclass()) {
            AVClassName a = k.getAnnotation(AVClassName.class);
            if (a != null) {
                return a.value();
            }
            for (Map.Entry<String, Class<? extends AVObject>> e : SUBCLASSES.entrySet()) {
                if (e.getValue() == k) {
                    return e.getKey();
                }
            }
        }
        return c.getSimpleName();
    }

    public static void registerSubclass(Class<? extends AVObject> c) {
        SUBCLASSES.put(classNameOf(c), c);
    }

    static <T extends AVObject> T instance(String className, Class<T> type) {
        Class<?> c = type != null && type != AVObject.class ? type : SUBCLASSES.get(className);
        AVObject o;
        try {
            o = c == null ? new AVObject(className) : (AVObject) c.newInstance();
        } catch (Exception e) {
            o = new AVObject(className);
        }
        o.className = className;
        @SuppressWarnings("unchecked") T t = (T) o;
        return t;
    }

    static AVObject shell(String className, String id) {
        AVObject o = instance(className, null);
        o.setObjectId(id);
        o.loaded = false;
        return o;
    }

    static <T extends AVObject> T fromRecord(String className, Class<T> type, JSONObject r) {
        T o = instance(className, type);
        o.setObjectId(r.getString("objectId"));
        o.readRecord(r);
        return o;
    }

    public static <T extends AVObject> T createWithoutData(Class<T> c, String id) throws AVException {
        T o = instance(classNameOf(c), c);
        o.setObjectId(id);
        ((AVObject) o).loaded = false;
        return o;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> c) {
        return new AVQuery<T>(classNameOf(c), c);
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        ensureLoaded();
        return createdAt;
    }

    public Date getUpdatedAt() {
        ensureLoaded();
        return updatedAt;
    }

    /** Copies the stored keys this object has not changed itself. */
    void readRecord(JSONObject r) {
        readRecord(r, false);
    }

    private void readRecord(JSONObject r, boolean keep) {
        createdAt = (Date) AVStore.decode(r.get("createdAt"));
        updatedAt = (Date) AVStore.decode(r.get("updatedAt"));
        for (Map.Entry<String, Object> e : r.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("_") && !k.equals("objectId") && !k.equals("createdAt") && !k.equals("updatedAt")
                    && !dirty.contains(k) && !(keep && data.containsKey(k))) {
                data.put(k, AVStore.decode(e.getValue()));
            }
        }
        loaded = true;
    }

    private void ensureLoaded() {
        if (!loaded && getObjectId() != null) {
            try {
                fetch();
            } catch (AVException e) {
                loaded = true;
            }
        }
    }

    private void fetch() throws AVException {
        synchronized (AVStore.LOCK) {
            JSONObject r = AVStore.record(className, getObjectId());
            if (r == null) {
                throw new AVException(101, "Object is not found.");
            }
            readRecord(r);
        }
    }

    public void put(String key, Object value) {
        data.put(key, value);
        dirty.add(key);
    }

    public Object get(String key) {
        if ("objectId".equals(key)) {
            return getObjectId();
        }
        if ("createdAt".equals(key)) {
            return getCreatedAt();
        }
        if ("updatedAt".equals(key)) {
            return getUpdatedAt();
        }
        ensureLoaded();
        return data.get(key);
    }

    public String getString(String key) {
        Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object v = get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public Date getDate(String key) {
        Object v = get(key);
        return v instanceof Date ? (Date) v : null;
    }

    public List getList(String key) {
        Object v = get(key);
        return v instanceof List ? (List) v : null;
    }

    public <T> List<T> getList(String key, Class<T> c) {
        List<?> l = getList(key);
        if (l == null) {
            return null;
        }
        List<T> out = new ArrayList<>();
        for (Object o : l) {
            if (o instanceof Map && !c.isInstance(o) && !AVObject.class.isAssignableFrom(c)) {
                o = new JSONObject((Map<String, Object>) o).toJavaObject(c);
            }
            out.add(c.cast(o));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object v = get(key);
        return v instanceof AVObject ? (T) v : null;
    }

    public AVFile getAVFile(String key) {
        Object v = get(key);
        return v instanceof AVFile ? (AVFile) v : null;
    }

    public AVGeoPoint getAVGeoPoint(String key) {
        Object v = get(key);
        return v instanceof AVGeoPoint ? (AVGeoPoint) v : null;
    }

    public void setACL(AVACL acl) {
        put("ACL", acl);
    }

    /** Extra stored keys a subclass writes on save (AVUser: the password hash). */
    void writeExtra(JSONObject r) {
    }

    public void save() throws AVException {
        synchronized (AVStore.LOCK) {
            saveLocal();
            AVStore.persist();
        }
    }

    /** Saves unsaved objects and files it refers to first, then writes its changed keys. */
    void saveLocal() throws AVException {
        if (saving) {
            return;
        }
        saving = true;
        try {
            for (String k : dirty) {
                saveChildren(data.get(k));
            }
            JSONObject r = AVStore.record(className, getObjectId());
            Date now = new Date();
            if (r == null) {
                r = new JSONObject();
                if (getObjectId() == null) {
                    setObjectId(AVStore.newId());
                }
                r.put("objectId", getObjectId());
                r.put("createdAt", AVStore.encode(now));
                AVStore.table(className).put(getObjectId(), r);
            }
            for (String k : dirty) {
                r.put(k, AVStore.encode(data.get(k)));
            }
            writeExtra(r);
            r.put("updatedAt", AVStore.encode(now));
            dirty.clear();
            readRecord(r, true);
        } finally {
            saving = false;
        }
    }

    private static void saveChildren(Object v) throws AVException {
        if (v instanceof AVObject && ((AVObject) v).getObjectId() == null) {
            ((AVObject) v).saveLocal();
        } else if (v instanceof AVFile) {
            ((AVFile) v).saveLocal();
        } else if (v instanceof Collection) {
            for (Object o : (Collection<?>) v) {
                saveChildren(o);
            }
        }
    }

    public void saveInBackground(final SaveCallback callback) {
        AVStore.inBackground(this::save, callback == null ? null : callback::done);
    }

    public AVObject fetchIfNeeded() throws AVException {
        if (!loaded && getObjectId() != null) {
            fetch();
        }
        return this;
    }

    /** Also loads the objects behind the named pointer keys (comma separated). */
    public AVObject fetchIfNeeded(String keys) throws AVException {
        fetchIfNeeded();
        for (String k : keys.split(",")) {
            Object v = data.get(k.trim());
            if (v instanceof AVObject) {
                ((AVObject) v).fetchIfNeeded();
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> void fetchIfNeededInBackground(final GetCallback<T> callback) {
        AVException error = null;
        // The fetch runs on the calling thread, and only the callback is posted through
        // AVStore.post; the SDK's background call fetches off the calling thread. On failure the
        // callback gets null and the AVException.
        try {
            fetchIfNeeded();
        } catch (AVException e) {
            error = e;
        }
        final AVException e = error;
        AVStore.post(() -> callback.done(e == null ? (T) this : null, e));
    }
}
