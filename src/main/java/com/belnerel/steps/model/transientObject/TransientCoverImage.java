/*
 * Holds a reference to one stored cover image: its class name, object id and uuid. Three flags
 * record whether its data is available, whether it is ready, and whether it is fetched on save.
 * Each accessor reads or writes one field with no checks.
 */
package com.belnerel.steps.model.transientObject;

public class TransientCoverImage extends BaseTransientObject {

    private String className;
    /**
     * All three flags default to false until they are set.
     */
    private boolean dataAvailable;
    private boolean dataReady;
    private boolean fetchWhenSave;
    private String objectId;
    private String uuid;

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isDataAvailable() {
        return dataAvailable;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isFetchWhenSave() {
        return fetchWhenSave;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setFetchWhenSave(boolean fetchWhenSave) {
        this.fetchWhenSave = fetchWhenSave;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
