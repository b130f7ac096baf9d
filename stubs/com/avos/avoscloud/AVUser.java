/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A user of class "_User". The password is kept only as a salted SHA-256 hash ("_salt",
 * "_password"), which no getter returns. The current user's id is kept in the store.
 */
public class AVUser extends AVObject {
    static AVUser current;
    private String password;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        synchronized (AVStore.LOCK) {
            if (current == null) {
                JSONObject r = AVStore.record("_User", AVStore.meta("currentUser"));
                if (r != null) {
                    current = fromRecord("_User", AVUser.class, r);
                }
            }
            return current;
        }
    }

    public static AVQuery<AVUser> getQuery() {
        return new AVQuery<AVUser>("_User", AVUser.class);
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void put(String key, Object value) {
        if ("password".equals(key)) {
            setPassword(value == null ? null : value.toString());
        } else {
            super.put(key, value);
        }
    }

    @Override
    void writeExtra(JSONObject r) {
        if (password != null) {
            String salt = AVStore.newId();
            r.put("_salt", salt);
            r.put("_password", hash(salt, password));
            password = null;
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setMobilePhoneNumber(String phone) {
        put("mobilePhoneNumber", phone);
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    private static boolean same(Object a, Object b) {
        return a instanceof String && !((String) a).isEmpty() && a.equals(b);
    }

    /** Checks username (202), email (203) and phone (214) against the other users, saves and logs in. */
    public void signUp() throws AVException {
        synchronized (AVStore.LOCK) {
            String name = getUsername();
            if (name == null || name.isEmpty()) {
                throw new AVException(200, "Username is missing or empty");
            }
            if (getObjectId() == null && (password == null || password.isEmpty())) {
                throw new AVException(201, "Password is missing or empty");
            }
            for (JSONObject r : AVStore.all("_User")) {
                if (r.getString("objectId").equals(getObjectId())) {
                    continue;
                }
                if (same(name, r.get("username"))) {
                    throw new AVException(202, "Username has already been taken.");
                }
                if (same(getEmail(), r.get("email"))) {
                    throw new AVException(203, "This email address has already been taken.");
                }
                if (same(getMobilePhoneNumber(), r.get("mobilePhoneNumber"))) {
                    throw new AVException(214, "Mobile phone number has already been taken.");
                }
            }
            saveLocal();
            current = this;
            AVStore.setMeta("currentUser", getObjectId());
            AVStore.persist();
        }
    }

    public void signUpInBackground(final SignUpCallback callback) {
        // signUp runs at once on the calling thread and holds AVStore.LOCK while it does. Only the
        // callback is posted to the main thread, while LeanCloud sends the request from a
        // background thread.
        AVStore.inBackground(this::signUp, callback::done);
    }

    /** Finds the user by username (or email, or phone number) and checks the password. */
    public static AVUser logIn(String username, String password) throws AVException {
        synchronized (AVStore.LOCK) {
            JSONObject found = null;
            for (JSONObject r : AVStore.all("_User")) {
                if (same(username, r.get("username"))) {
                    found = r;
                    break;
                }
                if (found == null && (same(username, r.get("email")) || same(username, r.get("mobilePhoneNumber")))) {
                    found = r;
                }
            }
            if (found == null) {
                throw new AVException(211, "Could not find user.");
            }
            if (password == null || !hash(found.getString("_salt"), password).equals(found.getString("_password"))) {
                throw new AVException(210, "The username and password mismatch.");
            }
            current = fromRecord("_User", AVUser.class, found);
            AVStore.setMeta("currentUser", current.getObjectId());
            AVStore.persist();
            return current;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AVUser> void logInInBackground(String username, String password, final LogInCallback<T> callback) {
        AVUser user = null;
        AVException error = null;
        try {
            // The login runs synchronously on the calling thread, not in the background as in
            // LeanCloud; only the callback is posted.
            user = logIn(username, password);
        } catch (AVException e) {
            error = e;
        }
        final T u = (T) user;
        final AVException e = error;
        AVStore.post(() -> callback.done(u, e));
    }

    public static void logOut() {
        synchronized (AVStore.LOCK) {
            current = null;
            AVStore.setMeta("currentUser", null);
            AVStore.persist();
        }
    }

    /** Records a reset token for the user with this email (logged: no mail leaves this machine). */
    public static void requestPasswordResetInBackground(String email, final RequestPasswordResetCallback callback) {
        AVException error = null;
        // The lookup and token write happen here on the calling thread, not in the background as
        // in LeanCloud; only the callback is deferred.
        synchronized (AVStore.LOCK) {
            JSONObject found = null;
            for (JSONObject r : AVStore.all("_User")) {
                if (email != null && email.equalsIgnoreCase(r.getString("email"))) {
                    found = r;
                }
            }
            if (found == null) {
                error = new AVException(205, "Could not find user with that email.");
            } else {
                found.put("_resetToken", AVStore.newId());
                AVStore.persist();
                android.util.Log.d("AVUser", "Password reset token for " + email + ": " + found.getString("_resetToken"));
            }
        }
        final AVException e = error;
        AVStore.post(() -> callback.done(e));
    }

    public void updatePasswordInBackground(String oldPassword, String newPassword, final UpdatePasswordCallback callback) {
        AVException error = null;
        // The password check and change run synchronously on the calling thread, unlike LeanCloud,
        // which sends the request in the background; only the callback is posted.
        synchronized (AVStore.LOCK) {
            JSONObject r = AVStore.record("_User", getObjectId());
            if (r == null) {
                error = new AVException(206, "The user must be signed in.");
            } else if (oldPassword == null || !hash(r.getString("_salt"), oldPassword).equals(r.getString("_password"))) {
                error = new AVException(210, "The old password is wrong.");
            } else if (newPassword == null || newPassword.isEmpty()) {
                error = new AVException(201, "Password is missing or empty");
            } else {
                password = newPassword;
                writeExtra(r);
                r.put("updatedAt", AVStore.encode(new java.util.Date()));
                AVStore.persist();
            }
        }
        final AVException e = error;
        AVStore.post(() -> callback.done(e));
    }
}
