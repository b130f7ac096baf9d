/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

/** Access rules kept with the object (as its "ACL" key); not enforced on this machine. */
public class AVACL {
    final JSONObject rules = new JSONObject();

    private void set(String who, String right, boolean allowed) {
        JSONObject r = rules.getJSONObject(who);
        if (r == null) {
            r = new JSONObject();
            rules.put(who, r);
        }
        r.put(right, allowed);
    }

    public void setPublicReadAccess(boolean allowed) {
        set("*", "read", allowed);
    }

    public void setWriteAccess(AVUser user, boolean allowed) {
        if (user != null && user.getObjectId() != null) {
            set(user.getObjectId(), "write", allowed);
        }
    }
}
