/*
 * Edits a step's free-text note in a single multi-line field created in bindLabel. setNote writes
 * the field, and getNote reads it, trims it and returns null for blank text. clearNote empties the
 * stored note on a step with an id and saves it.
 */
package com.belnerel.steps.activity.step.section;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.EditText;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

public class SectionNoteFragment extends SectionFragment {

    private EditText noteView;

    /**
     * Read only when the field is built, so it must be set before bindLabel.
     */
    private boolean autoFocus = false;

    private void setupNoteView() {
        FragmentActivity context = getActivity();
        setLabel(R.string.note);

        noteView = new EditText(context);
        noteView.setGravity(Gravity.START);
        noteView.setMinLines(3);
        // 15dp on the sides and 5dp added to the top and bottom padding, converted to pixels.
        int left = BasicUiUtils.dip2px(context, 15.0F);
        int top = BasicUiUtils.dip2px(context, 5.0F);
        noteView.setPadding(left, noteView.getPaddingTop() + top, left, noteView.getPaddingBottom() + top);
        noteView.setTextSize(16.0F);
        noteView.setHint(R.string.note);
        noteView.setBackgroundColor(getResources().getColor(R.color.white));

        addView(noteView, false);

        if (autoFocus) noteView.requestFocus();
    }

    public void setNote(String note) {
        // Null text, and any call before the field exists, is ignored.
        if (noteView != null && note != null) {
            noteView.setText(note);
        }
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupNoteView();
    }

    public void focusNote() {
        if (noteView != null) {
            noteView.requestFocus();
        }
    }

    public String getNote() {
        if (noteView != null) {
            // E.g. "  buy  " becomes "buy", and "   " gives null.
            String text = noteView.getText().toString().trim();
            if (!text.isEmpty())
                return text;
        }
        return null;
    }

    public static void clearNote(Step step) {
        if (step == null || step.getId() == null) return;
        step.setNotes(null);
        step.saveWithTime();
    }

    /**
     * This and setMinLines need the field, so they can only be called after bindLabel.
     */
    public void setHintRes(int hintRes) {
        noteView.setHint(hintRes);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setMinLines(int lines) {
        noteView.setMinLines(lines);
    }
}
