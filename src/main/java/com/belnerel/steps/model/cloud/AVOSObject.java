/*
 * Base for the cloud classes here, adding a shared string rowStatus field.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVObject;

public class AVOSObject extends AVObject {

    public String getRowStatus() {
        return getString("rowStatus");
    }

    public void setRowStatus(String rowStatus) {
        put("rowStatus", rowStatus);
    }

}
