/*
 * Edits a list of links as rows kept above a button set that is the content area's last child.
 * bindLabel adds the button set and one empty link row. The new-line button adds more rows, and
 * loadLinks replaces the empty row with saved links. syncLinks collects the link of every row but
 * the last child and writes them to the step as JSON, without saving the step.
 */
package com.belnerel.steps.activity.step.section;

import android.support.v4.app.FragmentActivity;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.LinkButtonSet;
import com.belnerel.steps.custom.activity.StepLinkView;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.Link;
import com.belnerel.steps.service.LinkService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionLinkFragment extends SectionFragment {

    /**
     * When true, each empty row from addLink takes focus in its title.
     */
    private boolean focusOnAdd = false;

    private void setupLinkView() {
        FragmentActivity context = getActivity();
        setLabel(R.string.link);

        LinkButtonSet linkButton = new LinkButtonSet(context);
        linkButton.setOnNewLineClickListener(new LinkButtonSet.OnNewLineClickListener() {
            @Override
            public void onNewLineClick() {
                addLink(true);
            }
        });

        addView(linkButton, false);
        addLink(false);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupLinkView();
    }

    public void addAndFocusLink() {
        addLink(true).focusTitle();
    }

    private StepLinkView addLinkView(Link link, boolean isAnimated) {
        final FragmentActivity context = getActivity();
        final StepLinkView linkView = new StepLinkView(context);
        if (link != null) {
            linkView.setAttachment(link);
        }
        // Inserts before the button set, at index 0 when only the buttons are present.
        addViewAt(linkView, getChildCount() - 1, isAnimated);

        linkView.setOnCancelClickListener(new StepLinkView.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // Two children are this row and the buttons, so cancelling the last link removes
                // the whole section.
                if (2 == getChildCount()) {
                    removeListener.remove();
                } else {
                    removeView(linkView);
                }
            }
        });

        return linkView;
    }

    private StepLinkView addLink(boolean isAnimated) {
        StepLinkView linkView = addLinkView(null, isAnimated);
        if (focusOnAdd) {
            linkView.focusTitle();
        }
        return linkView;
    }

    public void syncLinks(Step step) {
        if (step == null) return;

        List<Link> links = new ArrayList<Link>();
        // Every child but the last (the buttons) is a link row. Empty rows are collected too.
        for (int i = 0; i < getChildCount() - 1; ++i) {
            links.add(((StepLinkView) getChildViewAt(i)).getLink());
        }

        // Only sets the field; the caller must save the step.
        step.setLinks(LinkService.getInstance().toJson(links));
    }


    public static void clearLinks(Step step) {
        if (step == null || step.getId() == null) return;
        // Stores an empty string rather than null, then saves, only for a step with an id.
        step.setLinks("");
        step.saveWithTime();
    }

    public void loadLinks(List<Link> links) {
        if (BasicUtils.judgeNotNull(links)) {
            // Drops the initial empty row, which stays until its hide animation ends, so links
            // added next go after it and before the buttons. If links fails judgeNotNull, the
            // empty row is kept.
            removeViewAt(0);
            for (Link link : links) {
                addLinkView(link, false);
            }
        }
    }

    public void setFocusOnAdd(boolean focusOnAdd) {
        this.focusOnAdd = focusOnAdd;
    }
}
