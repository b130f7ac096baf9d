/*
 * A Serializable bean of text and a checked flag; checked starts false and no logic here touches
 * either field.
 */
package com.belnerel.steps.model.transientObject;

/**
 * One checklist line (JSON {content, checked}).
 */
public class CheckListItem extends BaseTransientObject {
    private String content;
    private boolean checked;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
