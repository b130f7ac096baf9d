/*
 * Shows a step's attached documents as rows with a cancel control, and marks stored attachments
 * deleted when their rows are gone. addAttachments builds one row per document. Cancelling a row
 * removes it, or asks the host to drop the section when it is the only row. syncAttachments
 * compares the step's current attachments by id against the rows and calls markDeleted on those
 * with no row; it saves nothing else.
 */
package com.belnerel.steps.activity.step.section;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.StepFileView;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.List;

public class SectionFileFragment extends SectionFragment {

    /**
     * A null attachment gives a row with nothing set on it.
     */
    private StepFileView addAttachmentView(Document attachment /* nullable */) {
        FragmentActivity context = getActivity();
        final StepFileView fileView = new StepFileView(context);
        if (attachment != null)
            fileView.setAttachment(attachment);
        addView(fileView, false);

        fileView.setOnCancelClickListener(new StepFileView.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // There is no button set here, so one child means this row is the last, and the
                // section is removed instead.
                if (1 == getChildCount()) {
                    removeListener.remove();
                } else {
                    removeView(fileView);
                }
            }
        });
        return fileView;
    }

    private void setupView() {
        setLabel(R.string.attachment);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupView();
    }

    public void syncAttachments(Step step) {
        if (step == null) return;
        List<Document> attachments = step.currentAttachments();

        // E.g. stored documents 1, 2 and 3 with rows for 1 and 3 mark only 2 deleted; the inner
        // loop stops at the first match.
        for (Document attachment : attachments) {
            boolean found = false;
            for (int index = 0; index < getChildCount(); ++index) {
                Model curAttachment = ((StepFileView) getChildViewAt(index)).getAttachment();
                if (attachment.getId().equals(curAttachment.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                attachment.markDeleted();
            }

        }
    }

    public void addAttachments(List<Document> attachments) {
        if (BasicUtils.judgeNotNull(attachments)) {
            Log.d("dev", "size of attachments = " + attachments.size());
            for (Document attachment : attachments) {
                addAttachmentView(attachment);
            }
        }
    }

    public static void clearAttachments(Step step) {
        // Marks every attachment deleted, only for a step with an id.
        if (step != null && step.getId() != null) {
            List<Document> attachments = step.currentAttachments();
            if (BasicUtils.judgeNotNull(attachments)) {
                for (Document attachment : attachments) {
                    attachment.markDeleted();
                }
            }
        }
    }

}
