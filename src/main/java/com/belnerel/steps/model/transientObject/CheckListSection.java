package com.belnerel.steps.model.transientObject;

/**
 * A row of the checklist editor: item (type 0), group (type 1, starts expanded) or footer (type 2).
 */
public class CheckListSection {
    public int type;
    public boolean isExpanded;
    public CheckListGroup checkListGroup;
    public CheckListItem checkListItem;
    public CheckListSection parentNote;

    public CheckListSection() {
        this.type = 2;
    }

    public CheckListSection(CheckListGroup group) {
        this.type = 1;
        this.checkListGroup = group;
        this.isExpanded = true;
    }

    public CheckListSection(CheckListItem item, CheckListSection parent) {
        this.type = 0;
        this.checkListItem = item;
        this.parentNote = parent;
    }
}
