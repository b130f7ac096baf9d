/*
 * Holds a stack of text fields with icons, added by callers and reached by their child index in
 * the order they were added. setupFields adds no fields, so the section starts empty after
 * bindLabel.
 */
package com.belnerel.steps.activity.step.section;

import android.content.Context;
import android.view.View;

import com.elrotia.android.iconicdroid.icon.Icon;
import com.belnerel.steps.custom.activity.EditTextWithIcon;

public class SectionTitleFragment extends SectionFragment {
    public void addIconEditText(int hint, Icon icon, Context context) {
        EditTextWithIcon editTextWithIcon = new EditTextWithIcon(context);
        editTextWithIcon.setHint(getResources().getString(hint));
        editTextWithIcon.setIcon(icon);
        addView(editTextWithIcon, false);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupFields();
    }

    /**
     * Returns "" for an index past the last child; a child at the index is assumed to be an
     * EditTextWithIcon, and a negative index is not checked.
     */
    public String getFieldText(int index) {
        String txt = "";
        if (index < getChildCount()) {
            txt = ((EditTextWithIcon) getChildViewAt(index)).getText();
        }
        return txt;
    }

    /**
     * Works like addIconEditText, but also sets a click listener on the field.
     */
    public void addClickableIconEditText(int hint, Icon icon, Context context, View.OnClickListener clickListener) {
        EditTextWithIcon editTextWithIcon = new EditTextWithIcon(context);
        editTextWithIcon.setHint(getResources().getString(hint));
        editTextWithIcon.setIcon(icon);
        editTextWithIcon.setOnClickListener(clickListener);
        addView(editTextWithIcon, false);
    }

    /**
     * An index past the last child is ignored, with no error.
     */
    public void setFieldText(int index, String text) {
        if (index < getChildCount()) {
            ((EditTextWithIcon) getChildViewAt(index)).setText(text);
        }
    }

    private void setupFields() {
    }
}
