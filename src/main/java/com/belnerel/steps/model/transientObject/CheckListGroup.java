/*
 * Holds a group's name, sort key and items for the checklist editor; ComparatorCheckListGroup
 * sorts on orderId.
 */
package com.belnerel.steps.model.transientObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named checklist with its items; localEntityId is the Checklist row id (0 when new).
 */
public class CheckListGroup extends BaseTransientObject {
    private String name;
    private int orderId;
    private long localEntityId;
    private List<CheckListItem> checkListItems = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public long getLocalEntityId() { return localEntityId; }
    /**
     * Takes a Long so an unassigned row id (null) can be passed straight in; it becomes 0.
     */
    public void setLocalEntityId(Long localEntityId) { this.localEntityId = localEntityId == null ? 0 : localEntityId; }
    public List<CheckListItem> getCheckListItems() { return checkListItems; }
    /**
     * A null list becomes a new empty list, so getCheckListItems never returns null; a non-null
     * list is kept by reference, not copied.
     */
    public void setCheckListItems(List<CheckListItem> items) { this.checkListItems = items != null ? items : new ArrayList<CheckListItem>(); }
}
