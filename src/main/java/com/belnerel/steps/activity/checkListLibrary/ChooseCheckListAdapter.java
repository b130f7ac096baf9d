/*
 * Adds multiple selection to the checklist library adapter. Selection is kept in two stores keyed
 * by position: groupSelections holds one flag per group, and childSelections holds one map per
 * group from child position to flag. Toggling a group expands it if needed and then marks or
 * clears the group together with every child in it. Toggling a child flips only that child. Each
 * group row has a select-all button that runs the group toggle. setGroups must run before any
 * child query, since childSelections is null until then. getSelectedContents collects the content
 * of every selected child.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.thirdParty.listview.PinnedSectionExpandableListView;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCheckListAdapter extends CheckListLibraryAdapter {
    private PinnedSectionExpandableListView listView;
    /**
     * A missing entry counts as not selected. setGroups does not clear this map, so its flags
     * remain keyed by group position.
     */
    private Map<Integer, Boolean> groupSelections = new HashMap<>();
    // One map per group: child position -> selected
    private List<Map<Integer, Boolean>> childSelections;

    public ChooseCheckListAdapter(Context context, PinnedSectionExpandableListView listView) {
        super(context);
        // The list view is kept so that selectGroup can expand a collapsed group.
        this.listView = listView;

    }

    private void selectGroup(int groupPosition) {
        // The group is expanded first, so the children that are about to be selected are visible.
        if (!listView.isGroupExpanded(groupPosition)) {
            listView.expandGroup(groupPosition);
        }
        groupSelections.put(groupPosition, true);
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            selectChild(groupPosition, i);
        }
        // One notify after the whole loop redraws every affected row at once.
        notifyDataSetChanged();
    }

    /**
     * Deselecting leaves the group's expanded or collapsed state unchanged.
     */
    private void deselectGroup(int groupPosition) {
        groupSelections.put(groupPosition, false);
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            deselectChild(groupPosition, i);
        }

        notifyDataSetChanged();
    }

    private void deselectChild(int groupPosition, int childPosition) {
        // Storing false instead of removing the entry is enough, because isChildSelected treats
        // false and absent the same way.
        childSelections.get(groupPosition).put(childPosition, false);
    }


    @Override
    public void setGroups(final List<CheckListGroup> list) {
        super.setGroups(list);
        // Every group gets a fresh, empty map, so all children start unselected after each call.
        // The list must not be null, since its size is read here.
        childSelections = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<Integer, Boolean> map = new HashMap<>();
            childSelections.add(map);
        }
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckListItem item = getChild(groupPosition, childPosition);
        ChildHolder holder;
        if (convertView == null) {
            // The checkmark drawable is attached only when the row is inflated. Recycled rows keep
            // it, so each bind only changes its visibility.
            convertView = inflater.inflate(R.layout.list_item_checkable, parent, false);
            holder = new ChildHolder(convertView);
            IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context, StepIcon.OK);
            iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            holder.ivChecked.setBackground(iconicFontDrawable);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Both branches set the text colour and the checkmark visibility, because a recycled row
        // may still show the state of a different child.
        if (isChildSelected(groupPosition, childPosition)) {
            holder.title.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            holder.ivChecked.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.title.setText(item.getContent());
        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckListGroup group = getGroup(groupPosition);
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item_checkable, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The colour, label and click listener are reset on every bind, so a recycled row's button
        // always matches and acts on the current groupPosition.
        holder.tvSelectAll.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        if (isGroupSelected(groupPosition)) {
            holder.tvSelectAll.setText(R.string.unselect_all);
        } else {
            holder.tvSelectAll.setText(R.string.select_all);
        }
        final GroupHolder clickedHolder = holder;
        holder.tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroupSelection(groupPosition, clickedHolder);
            }
        });
        holder.title.setText(group.getName());
        return convertView;
    }

    private void selectChild(int groupPosition, int itemPosition) {
        childSelections.get(groupPosition).put(itemPosition, true);
    }

    public void toggleGroupSelection(final int groupPosition, final GroupHolder holder) {
        toggleGroupSelection(groupPosition, holder.tvSelectAll);
    }

    /**
     * The label is chosen from the state before the toggle. For example, a selected group gets the
     * "select all" text and is then deselected together with all its children.
     */
    public void toggleGroupSelection(final int groupPosition, final TextView view) {
        if (isGroupSelected(groupPosition)) {
            view.setText(context.getString(R.string.select_all));
            deselectGroup(groupPosition);
        } else {
            view.setText(context.getString(R.string.unselect_all));
            selectGroup(groupPosition);
        }
    }

    /**
     * Only the child's flag changes; the group flag is left as it is. A selected group with one
     * child deselected still reports isGroupSelected as true.
     */
    public void toggleChildSelection(int groupPosition, int childPosition) {
        if (isChildSelected(groupPosition, childPosition)) {
            deselectChild(groupPosition, childPosition);
        } else {
            selectChild(groupPosition, childPosition);
        }
        notifyDataSetChanged();
    }

    public boolean isGroupSelected(int groupPosition) {
        // The null check avoids unboxing null for a group that has never been toggled; that group
        // reads as not selected.
        return groupSelections.get(groupPosition) != null && groupSelections.get(groupPosition);
    }

    public boolean isChildSelected(int groupPosition, int childPosition) {
        // This throws if setGroups has not run yet or if the group position is out of range.
        Map<Integer, Boolean> child = childSelections.get(groupPosition);
        return child.get(childPosition) != null && child.get(childPosition);
    }

    static class ChildHolder {
        @InjectView(R.id.tv_child)
        TextView title;
        @InjectView(R.id.iv_checked)
        ImageView ivChecked;

        public ChildHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class GroupHolder {
        @InjectView(R.id.tv_parent)
        TextView title;

        @InjectView(R.id.tv_select_all)
        TextView tvSelectAll;

        public GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The texts are collected group by group and then child by child. For example, if child 2 of
     * group 0 and child 0 of group 1 are selected, the result is [content(0,2), content(1,0)]. If
     * nothing is selected, the result is an empty list, and null is returned only when
     * judgeNotNull rejects childSelections.
     */
    public ArrayList<String> getSelectedContents() {
        if(!BasicUtils.judgeNotNull(childSelections)){
            return null;
        }
        ArrayList<String> res = new ArrayList<>();
        for (int i = 0; i < childSelections.size(); i++) {
            // The loop bound is the group's current item count, so map entries beyond that count
            // are ignored.
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (childSelections.get(i).get(j) != null && childSelections.get(i).get(j)) {
                    res.add(getChild(i, j).getContent());
                }
            }
        }
        return res;
    }
}
