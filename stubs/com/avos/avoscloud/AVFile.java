/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A file; saving copies it into the store's folder (files/avoscloud/files) and gives a file:// URL. */
public class AVFile {
    private String objectId;
    private String name;
    private String url;
    private String localPath;

    public static AVFile withAbsoluteLocalPath(String name, String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        AVFile f = new AVFile();
        f.name = name;
        f.localPath = path;
        return f;
    }

    static AVFile fromJson(JSONObject o) {
        AVFile f = new AVFile();
        f.objectId = o.getString("objectId");
        f.name = o.getString("name");
        f.url = o.getString("url");
        return f;
    }

    JSONObject toJson() {
        JSONObject o = AVStore.typed("File");
        o.put("objectId", objectId);
        o.put("name", name);
        o.put("url", url);
        return o;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOriginalName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** The stored copy is served as it is, whatever size is asked for. */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return url;
    }

    void saveLocal() throws AVException {
        if (url != null || localPath == null) {
            return;
        }
        File dir = AVStore.dir();
        if (dir == null) {
            throw new AVException(1, "AVOSCloud.initialize was not called.");
        }
        dir = new File(dir, "files");
        dir.mkdirs();
        String id = AVStore.newId();
        File dst = new File(dir, id + "_" + String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_"));
        try {
            Files.copy(new File(localPath).toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new AVException(122, "Could not copy " + localPath + ": " + e.getMessage());
        }
        objectId = id;
        url = "file://" + dst.getAbsolutePath();
        JSONObject r = toJson();
        r.remove("__type");
        r.put("size", dst.length());
        r.put("createdAt", AVStore.encode(new java.util.Date()));
        AVStore.table("_File").put(id, r);
    }

    public void save() throws AVException {
        synchronized (AVStore.LOCK) {
            saveLocal();
            AVStore.persist();
        }
    }

    public void saveInBackground(final SaveCallback callback) {
        AVStore.inBackground(this::save, callback == null ? null : callback::done);
    }
}
