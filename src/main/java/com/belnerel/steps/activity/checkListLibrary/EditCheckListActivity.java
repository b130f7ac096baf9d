/*
 * Lets the user reorder, regroup and delete checklist groups and items on two tabs, then saves the
 * result. initView loads and sorts the groups into checkListGroups, which both tabs share. Each
 * tab switch refills that tab's adapter from the list, after first pulling the other tab's latest
 * groups, so edits carry across tabs. Each adapter and its listeners are built once, on the first
 * visit to its tab, and are only refilled after that. onCompleteClick takes the groups from
 * whichever tab is showing, saves them through CheckListService, refreshes the open library screen
 * and closes.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CheckListFooterView;
import com.belnerel.steps.custom.util.data.ComparatorCheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListSection;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.Collections;
import java.util.List;

/**
 * A special user interface which integrated with drag and sorting functionality.
 */

public class EditCheckListActivity extends BaseCheckListActivity {

    /**
     * Item tab list that holds group header rows and item rows in one flat, drag-sortable list.
     */
    @InjectView(R.id.list_view)
    DragSortListView dndListView;

    /**
     * Group tab list with one draggable row per group.
     */
    @InjectView(R.id.drag_list_view)
    DragSortListView dragGroupListView;
    @InjectView(R.id.edt_focus)
    EditText edtFocus;

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_complete)
    LinearLayout llComplete;
    @InjectView(R.id.iv_complete)
    ImageView ivComplete;

    @InjectView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Built by initGroupView and null until the group tab is first shown.
     */
    private DragCheckListGroupAdapter groupAdapter;

    /**
     * Built by initItemView, which first runs through selectItemTab at the end of initView.
     */
    private DragCheckListLibraryAdapter libraryAdapter;

    /**
     * Working list of all groups, replaced from whichever adapter last changed and handed to the
     * service on save.
     */
    private List<CheckListGroup> checkListGroups;

    /**
     * Fills the group tab from checkListGroups. The first call also builds the adapter, footer and
     * drop handling; later calls only clear and refill the adapter.
     */
    private void initGroupView() {
        // The item tab's latest groups are taken first so edits made there show up here. If that
        // adapter was never built, checkListGroups is kept as it is.
        if (libraryAdapter != null) {
            checkListGroups = libraryAdapter.getGroups();
        }

        if (groupAdapter == null) {
            groupAdapter = new DragCheckListGroupAdapter(this, this, R.layout.group_item_dragable,
                    dragGroupListView);
            dragGroupListView.setAdapter(groupAdapter);

            // Tapping the footer row below the groups appends a new group.
            LinearLayout footer = new CheckListFooterView(this, 1);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupAdapter.addGroup();
                }
            });
            dragGroupListView.addFooterView(footer);

            // The dragged row floats at 80% opacity while it moves.
            dragGroupListView.setFloatAlpha(0.8f);
            dragGroupListView.setDragEnabled(true);
            dragGroupListView.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping a group back onto its own row changes nothing. Otherwise the group
                    // is taken out and reinserted at the target index, so a drag from 0 to 2 moves
                    // the first group to third place.
                    if (from != to) {
                        CheckListGroup item = groupAdapter.getItem(from);
                        groupAdapter.remove(item);
                        groupAdapter.insert(item, to);
                    }
                }
            });
            // When judgeNotNull rejects the list, the adapter is left empty.
            if (BasicUtils.judgeNotNull(checkListGroups)) {
                for (CheckListGroup checkListGroup : checkListGroups) {
                    groupAdapter.add(checkListGroup);
                }

            }

        } else {
            // Later visits reuse the adapter and its listeners, so only the rows are replaced.
            groupAdapter.clear();
            if (BasicUtils.judgeNotNull(checkListGroups)) {
                for (CheckListGroup checkListGroup : checkListGroups) {
                    groupAdapter.add(checkListGroup);
                }

            }

        }

    }

    /**
     * Fills the item tab from checkListGroups. The first call also sets up dropping, deletion and
     * header taps. Later calls clear the adapter and reload it, taking the group tab's groups
     * first if that tab was ever built.
     */
    private void initItemView() {

        if (libraryAdapter == null) {
            libraryAdapter = new DragCheckListLibraryAdapter(this, this, R.layout.list_item_dragable,
                    dndListView);
            dndListView.setAdapter(libraryAdapter);

            dndListView.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Drops onto row 0 are ignored, so nothing can be placed above the first group
                    // header.
                    if (from != to && to != 0) {
                        CheckListSection item = libraryAdapter.getItem(from);
                        // When findGroupIndex returns -1, the drop ends here and the list is
                        // unchanged.
                        int groupIndex = libraryAdapter.findGroupIndex(from, to);
                        if (groupIndex == -1) {
                            return;
                        }
                        CheckListSection checkListSection = libraryAdapter.getItem(groupIndex);
                        // Type 1 rows are the expandable group headers. Into a collapsed group,
                        // the item goes after the group's items, e.g. header at row 4 with 3
                        // items gives row 8 (the header row is looked up after the removal).
                        if (checkListSection != null && checkListSection.type == 1
                                && !checkListSection.isExpanded) {
                            // if is not expanded, then make it expanded and
                            // insert the item into the section.

                            libraryAdapter.remove(item);
                            groupIndex = libraryAdapter.getPosition(checkListSection);
                            libraryAdapter.expandSection(checkListSection, groupIndex);
                            libraryAdapter.insert(item, groupIndex + 1
                                    + checkListSection.checkListGroup.getCheckListItems().size());
                        } else {
                            // Plain move: the row is removed and reinserted at the target index.
                            libraryAdapter.remove(item);
                            libraryAdapter.insert(item, to);
                        }
                        // The item now belongs to the group above it.
                        item.parentNote = libraryAdapter.findGroupBefore(libraryAdapter.getPosition(item));
                        // The new grouping is copied back at once, so a tab switch or a save sees
                        // it.
                        checkListGroups = libraryAdapter.getGroups();

                    }
                }
            });

            // When the adapter deletes a row, this callback refreshes checkListGroups so the
            // deletion is not lost.
            libraryAdapter.setItemDeletedListener(new DragCheckListLibraryAdapter.AfterItemDeletedListener() {

                @Override
                public void onItemDeleted() {
                    checkListGroups = libraryAdapter.getGroups();
                }
            });
            dndListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckListSection checkListSection = libraryAdapter.getItem(position);
                    // Only type 1 header rows respond to taps; taps on item rows are ignored.
                    if (checkListSection.type == 1) {
                        toggleSection(checkListSection, position);

                    }

                }
            });

            // Rows are built group by group through addGroup, in the sorted order from initView.
            if (BasicUtils.judgeNotNull(checkListGroups)) {

                for (CheckListGroup checkListGroup : checkListGroups) {
                    libraryAdapter.addGroup(checkListGroup);
                }
            }

        } else {
            libraryAdapter.clear();
            // Pulls in the group tab's current groups, so groups reordered or added there reach
            // the item list.
            if (groupAdapter != null) {
                checkListGroups = groupAdapter.getGroups();
            }
            if (BasicUtils.judgeNotNull(checkListGroups)) {

                for (CheckListGroup checkListGroup : checkListGroups) {
                    libraryAdapter.addGroup(checkListGroup);
                }
            }

        }
    }

    /**
     * Plays the fade-out transition after closing, for both the back button and the save path.
     */
    @Override
    public void finish() {
        super.finish();
        fadeOutTransition();

    }

    /**
     * Saves the edits and closes. The visible tab decides which adapter supplies the groups,
     * because only that adapter holds the latest drags.
     */
    @Override
    protected void onCompleteClick() {
        // Taking the focus away stores the text still being typed in a row.
        View focused = llRoot.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        // isShown tells which tab is active. The group list only becomes visible through
        // selectGroupTab, which has already built groupAdapter.
        if (dragGroupListView != null && dragGroupListView.isShown()) {
            checkListGroups = groupAdapter.getGroups();

        } else {
            checkListGroups = libraryAdapter.getGroups();
        }
        // save all groups and items
        CheckListService.getInstance().saveCheckListGroups(this, checkListGroups);
        // The library screen is reloaded only when getInstance returns an instance; it returns
        // null if none is alive.
        MyCheckListActivity checkListActivity = MyCheckListActivity.getInstance();
        if (checkListActivity != null) {
            checkListActivity.refresh();
        }
        // Closing here also plays the fade-out through the overridden finish.
        finish();

    }

    /**
     * Wires the two tabs, the complete button and the back button; back closes the screen without
     * saving.
     */
    @Override
    protected void bindListeners() {
        tvCheckListItemTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectItemTab();

            }
        });
        tvCheckListGroupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroupTab();

            }
        });
        llComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCompleteClick();

            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * Sets the white cancel and OK icons, loads and sorts the groups, then opens on the item tab.
     */
    @Override
    protected void initView() {
        super.initView();
        IconicFontDrawable cancelIcon = new IconicFontDrawable(this, StepIcon.CANCEL);
        cancelIcon.setIconColor(Color.WHITE);
        ivBack.setBackground(cancelIcon);


        IconicFontDrawable completeIcon = new IconicFontDrawable(this, StepIcon.OK);
        completeIcon.setIconColor(Color.WHITE);
        ivComplete.setBackground(completeIcon);
        showTabs();
        checkListGroups = CheckListService.getInstance().getCheckListGroups(this);
        if (BasicUtils.judgeNotNull(checkListGroups)) {
            ComparatorCheckListGroup comparator = new ComparatorCheckListGroup();
            Collections.sort(checkListGroups, comparator);

        }
        // Must come after the load above, because initItemView fills its adapter from
        // checkListGroups.
        selectItemTab();
        setFooterVisible(false);

    }

    /**
     * ButterKnife.inject must follow setContentView, so the views it looks up already exist.
     */
    @Override
    protected void setupContentView() {
        setContentView(R.layout.activity_edit_checklist);
        ButterKnife.inject(this);

    }

    /**
     * Hides the keyboard, refills the item rows and shows the item list instead of the group list;
     * selectGroupTab mirrors this for the group list.
     */
    @Override
    protected void selectItemTab() {
        super.selectItemTab();
        BasicUiUtils.hiddenKeyboard(this, this);
        initItemView();
        dndListView.setVisibility(View.VISIBLE);
        dragGroupListView.setVisibility(View.GONE);

    }

    @Override
    protected void selectGroupTab() {
        super.selectGroupTab();
        BasicUiUtils.hiddenKeyboard(this, this);
        initGroupView();
        dndListView.setVisibility(View.GONE);
        dragGroupListView.setVisibility(View.VISIBLE);

    }

    /**
     * Switches a header row between expanded and collapsed at its list position, and does nothing
     * when judgeNotNull rejects the section.
     */
    public void toggleSection(CheckListSection checkListSection, int position) {
        if (BasicUtils.judgeNotNull(checkListSection)) {
            if (checkListSection.isExpanded) {
                // collapse group
                libraryAdapter.collapseSection(checkListSection, position);
            } else {
                // expand group
                libraryAdapter.expandSection(checkListSection, position);
            }
        }

    }
}
