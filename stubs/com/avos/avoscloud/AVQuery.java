/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** Filters, sorts and pages the stored records of one class. */
public class AVQuery<T extends AVObject> {
    private final String className;
    private final Class<T> type;
    private final List<Predicate<JSONObject>> conditions = new ArrayList<>();
    private List<AVQuery<T>> alternatives;
    private String order;
    /**
     * A negative limit, which is the default here, returns every hit. LeanCloud instead returns at
     * most 100 results when no limit is set.
     */
    private int limit = -1;
    private int skip;

    public AVQuery(String className) {
        this(className, null);
    }

    AVQuery(String className, Class<T> type) {
        this.className = className;
        this.type = type;
    }

    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> q = new AVQuery<T>(queries.get(0).className, queries.get(0).type);
        q.alternatives = new ArrayList<>(queries);
        return q;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(r -> AVStore.equal(r.get(key), value));
        return this;
    }

    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(r -> !AVStore.equal(r.get(key), value));
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        final Object k = AVStore.key(value);
        conditions.add(r -> r.get(key) != null && AVStore.compare(AVStore.key(r.get(key)), k) > 0);
        return this;
    }

    /** modifiers: i (ignore case), m (multi-line), s (dot matches all), x (comments). */
    public AVQuery<T> whereMatches(String key, String regex, String modifiers) {
        int flags = 0;
        String m = modifiers == null ? "" : modifiers;
        flags |= m.contains("i") ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        flags |= m.contains("m") ? Pattern.MULTILINE : 0;
        flags |= m.contains("s") ? Pattern.DOTALL : 0;
        flags |= m.contains("x") ? Pattern.COMMENTS : 0;
        final Pattern p = Pattern.compile(regex, flags);
        conditions.add(r -> r.get(key) instanceof String && p.matcher(r.getString(key)).find());
        return this;
    }

    /** The pointer at key must point to an object that the inner query finds. */
    public AVQuery<T> whereMatchesQuery(String key, AVQuery<?> query) {
        conditions.add(r -> {
            Object id = AVStore.key(r.get(key));
            return id != null && query.ids().contains(id);
        });
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order = key;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    boolean matches(JSONObject r) {
        for (Predicate<JSONObject> c : conditions) {
            if (!c.test(r)) {
                return false;
            }
        }
        if (alternatives == null) {
            return true;
        }
        for (AVQuery<T> q : alternatives) {
            if (q.matches(r)) {
                return true;
            }
        }
        return false;
    }

    private Set<Object> ids() {
        Set<Object> ids = new HashSet<>();
        synchronized (AVStore.LOCK) {
            for (JSONObject r : AVStore.all(className)) {
                if (matches(r)) {
                    ids.add(r.getString("objectId"));
                }
            }
        }
        return ids;
    }

    public List<T> find() throws AVException {
        synchronized (AVStore.LOCK) {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject r : AVStore.all(className)) {
                if (matches(r)) {
                    hits.add(r);
                }
            }
            if (order != null) {
                hits.sort((a, b) -> AVStore.compare(AVStore.key(a.get(order)), AVStore.key(b.get(order))));
            }
            List<T> out = new ArrayList<>();
            for (int i = skip; i < hits.size() && (limit < 0 || out.size() < limit); i++) {
                out.add(AVObject.fromRecord(className, type, hits.get(i)));
            }
            return out;
        }
    }

    /**
     * The query runs at once on the calling thread and only the callback is posted to the main
     * thread, whereas LeanCloud runs the request on a background thread.
     */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        AVException error = null;
        try {
            found = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> list = found;
        final AVException e = error;
        AVStore.post(() -> callback.done(list, e));
    }

    public T get(String objectId) throws AVException {
        synchronized (AVStore.LOCK) {
            JSONObject r = AVStore.record(className, objectId);
            if (r == null) {
                throw new AVException(101, "Object is not found.");
            }
            return AVObject.fromRecord(className, type, r);
        }
    }
}
