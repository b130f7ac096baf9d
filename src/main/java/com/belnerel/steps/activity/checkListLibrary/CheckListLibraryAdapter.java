/*
 * Expandable-list adapter that shows a list of CheckListGroup objects as group rows, with each
 * group's CheckListItems as child rows. Each row view is inflated once and keeps a view holder in
 * its tag, so recycled views are rebound without new lookups. A group row shows the group name, a
 * round badge with the number of items, and an arrow that points down when the group is expanded
 * and right when it is collapsed. Group and child ids are simply their positions.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class CheckListLibraryAdapter extends BaseExpandableListAdapter {
    /**
     * Starting with an empty list means getGroupCount returns 0 before setGroups is called.
     */
    private List<CheckListGroup> groups = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;

    public CheckListLibraryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored as given, not copied, and no notifyDataSetChanged is sent, so callers
     * must refresh the list view themselves if it is already showing data. A null list makes every
     * later count or lookup throw.
     */
    public void setGroups(final List<CheckListGroup> list) {
        groups = list;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckListItem item = getChild(groupPosition, childPosition);
        ChildHolder holder;
        // A new row is inflated only when there is no view to recycle. A recycled view already
        // carries its ChildHolder in its tag, because every row made here sets that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.title.setText(item.getContent());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null item list, because this size call is also used for the
        // badge and by subclasses.
        return groups.get(groupPosition).getCheckListItems().size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckListGroup group = getGroup(groupPosition);
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CommonMethod.setCircleBackground(holder.badgeView);
        // The count is turned into text, so a group with 3 items shows "3" and an empty group
        // shows "0".
        holder.badgeView.setText("" + getChildrenCount(groupPosition));
        // A new drawable is built on each bind, so the arrow always matches the isExpanded value
        // passed in for this call.
        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context);
        iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        if (isExpanded) {
            iconicFontDrawable.setIcon(StepIcon.DOWN);
        } else {
            iconicFontDrawable.setIcon(StepIcon.RIGHT);
        }
        holder.indicator.setBackground(iconicFontDrawable);

        holder.title.setText(group.getName());
        return convertView;
    }

    @Override
    public CheckListItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCheckListItems().get(childPosition);
    }

    @Override
    public CheckListGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its position within its group, so the first child of every group
        // has id 0.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a group row's views, which are looked up once when the row is inflated.
     */
    static class GroupHolder {
        @InjectView(R.id.tv_parent)
        TextView title;
        @InjectView(R.id.iv_indicator)
        ImageView indicator;
        @InjectView(R.id.badge_view)
        TextView badgeView;

        public GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class ChildHolder {
        @InjectView(R.id.tv_child)
        TextView title;

        public ChildHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
