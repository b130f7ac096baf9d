/*
 * Holds a single user id. The field is named id but is read and written through getObjectId and
 * setObjectId.
 */
package com.belnerel.steps.model.transientObject;

public class TransientUser extends BaseTransientObject {

    private String id;

    public String getObjectId() {
        return id;
    }

    public void setObjectId(String id) {
        this.id = id;
    }
}
