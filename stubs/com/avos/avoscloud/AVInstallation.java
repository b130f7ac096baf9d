/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

/** This device's installation ("_Installation"); its id is made once and kept in the store. */
public class AVInstallation extends AVObject {
    static AVInstallation current;

    public AVInstallation() {
        super("_Installation");
    }

    public static AVInstallation getCurrentInstallation() {
        synchronized (AVStore.LOCK) {
            if (current == null) {
                String id = AVStore.meta("installationId");
                if (id == null) {
                    id = AVStore.newId();
                    AVStore.setMeta("installationId", id);
                    AVStore.persist();
                }
                current = new AVInstallation();
                current.setObjectId(id);
                if (AVStore.record("_Installation", id) != null) {
                    current.readRecord(AVStore.record("_Installation", id));
                }
            }
            return current;
        }
    }

    public String getInstallationId() {
        return getObjectId();
    }
}
