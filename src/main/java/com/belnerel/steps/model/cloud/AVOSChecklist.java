/*
 * Cloud checklist entry in the "Checklist" class. fillFrom pushes a local Checklist's name, value,
 * order and row status into this object, and copyTo pulls them back along with the id and
 * timestamps.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.model.local.Checklist;

@AVClassName(value = "Checklist")
public class AVOSChecklist extends AVOSObject {

    public void setName(String name) {
        put("name", name);
    }

    public String getName() {
        return getString("name");
    }

    public void setValue(String value) {
        put("value", value);
    }

    public String getValue() {
        return getString("value");
    }

    public void setOrderId(int pos) {
        put("orderId", pos);
    }

    public int getOrderId() {
        return getInt("orderId");
    }

    public void setUser(AVUser user) {
        put("user", user);
    }

    /**
     * Leaves objectId and user untouched; setUser is the separate way to attach the owner.
     */
    public void fillFrom(Checklist local) {
        setName(local.getName());
        setValue(local.getValue());
        setOrderId(local.getOrderId());
        setRowStatus(local.getRowStatus());
    }

    public void copyTo(Checklist local) {
        local.setCloudId(getObjectId());
        local.setName(getName());
        local.setValue(getValue());
        local.setOrderId(getOrderId());
        local.setRowStatus(getRowStatus());
        local.setCreatedAt(getCreatedAt());
        local.setUpdatedAt(getUpdatedAt());
        // Unlike fillFrom, this saves the local row immediately after copying.
        local.save();
    }

}
