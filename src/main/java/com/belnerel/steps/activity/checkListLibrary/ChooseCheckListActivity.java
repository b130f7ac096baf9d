/*
 * Lets the user pick checklist items from the library and returns their texts to the calling
 * screen. Groups are loaded from CheckListService, sorted with ComparatorCheckListGroup, and shown
 * through a ChooseCheckListAdapter. Tapping a child toggles it, and a pinned header copies the top
 * group's row, including its select-all toggle. Pressing the complete button returns the selected
 * texts under "string_list" with result code 1.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.ComparatorCheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionExpandableListView;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCheckListActivity extends MyCheckListActivity {
    /**
     * This is created in initAdapter, and onCompleteClick, onChildClick, loadData and
     * updatePinnedHeader all use it.
     */
    private ChooseCheckListAdapter adapter2;

    @Override
    protected void onCompleteClick() {
        ArrayList<String> contents = adapter2.getSelectedContents();
        // If BasicUtils.judgeNotNull rejects the list, no result is set and the screen stays open.
        if (BasicUtils.judgeNotNull(contents)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("string_list", contents);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.checklist_import));
        setRightIcon(StepIcon.OK);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        adapter2.toggleChildSelection(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list view still does its own default
        // click handling.
        return false;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new ChooseCheckListAdapter(this, listView);
        listView.setAdapter(adapter2);
    }

    @Override
    protected void loadData() {
        List<CheckListGroup> checkListGroups = CheckListService.getInstance().getCheckListGroups(this);
        if (BasicUtils.judgeNotNull(checkListGroups)) {
            // The sort runs in place before setGroups, so the adapter's selection maps are keyed
            // by positions in the sorted order.
            Collections.sort(checkListGroups, new ComparatorCheckListGroup());
            adapter2.setGroups(checkListGroups);
        }
    }


    @Override
    public View createHeaderView() {
        // With a null parent, the inflated root gets no layout params from a container, so they
        // are set explicitly on the next line.
        View headerView = getLayoutInflater().inflate(R.layout.group_item_checkable, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, final int groupPosition) {
        // A negative position means no group is under the header, so the header is left as it was.
        if (groupPosition < 0) {
            return;
        }
        CheckListGroup group = adapter2.getGroup(groupPosition);
        TextView firstVisibleGroup = (TextView) headerView.findViewById(R.id.tv_parent);
        final TextView selectAllView = (TextView) headerView.findViewById(R.id.tv_select_all);
        selectAllView.setClickable(true);
        selectAllView.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        if (adapter2.isGroupSelected(groupPosition)) {
            selectAllView.setText(R.string.unselect_all);
        } else {
            selectAllView.setText(R.string.select_all);
        }
        // The listener is replaced on every update, so the header's select-all always acts on the
        // group now pinned, whose position is captured here.
        listView.setOnCheckViewClickListener(new PinnedSectionExpandableListView.OnCheckViewClickListener() {
            @Override
            public void click() {
                adapter2.toggleGroupSelection(groupPosition, selectAllView);
            }
        });
        firstVisibleGroup.setText(group.getName());
    }

}
