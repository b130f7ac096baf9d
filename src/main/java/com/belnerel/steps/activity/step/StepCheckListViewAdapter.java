/*
 * Step list whose item rows carry a check mark that can be toggled, placed among section header
 * rows. Check states are kept per list position in a map that the section and item insert hooks
 * seed with false. setItemChecked changes a state and the visible mark together, and getView
 * redraws the mark from the map on every bind. getCheckedSteps collects the steps of checked rows
 * in list order.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepCheckListViewAdapter extends StepListViewAdapter {

    private int checkedPosition = -1;

    /**
     * Maps each position to its checked flag. Readers unbox the value, so every position shown or
     * queried needs an entry, which the insert hooks below provide.
     */
    private Map<Integer, Boolean> checkStates = new HashMap();

    public StepCheckListViewAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public void setItemChecked(PinnedSectionZoomListView pinnedSectionZoomListView, int index, boolean checked) {
        if (index >= 0) {
            PinedSection section = getItem(index);

            // type 1 marks a section header, which cannot be checked
            if (section.type == 1) {
                return;
            }

            int firstVisiblePosition = pinnedSectionZoomListView.getFirstVisiblePosition();
            // Maps the adapter index to a child of the list, which holds only visible rows: with
            // index 12 and first visible position 9, the row is child 3.
            int offset = index - firstVisiblePosition;

            if (offset >= 0) {
                View child = pinnedSectionZoomListView.getChildAt(offset);

                // State is stored only while the row is attached. An index before or after the
                // visible range returns without changing the map.
                if (child == null) {
                    return;
                }

                // getView tags item rows with an ItemCheckBoxViewHolder, and section rows were
                // rejected above.
                ItemCheckBoxViewHolder holder = (ItemCheckBoxViewHolder) child.getTag();

                // check current steps
                if (checked) {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    checkStates.put(index, true);
                } else {
                    holder.ivCheck.setVisibility(View.GONE);
                    checkStates.put(index, false);
                }
            }
        }
    }

    @Override
    protected void onSectionInserted(int position) {
        checkStates.put(position, false);
    }

    @Override
    protected void onItemInserted(int index) {
        checkStates.put(index, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinedSection section = getItem(position);

        if (section.type == 0) {
            ItemCheckBoxViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_step_list_with_checkbox, parent, false);
                holder = new ItemCheckBoxViewHolder(convertView);

                // The check and arrow icons are themed once, when a row is inflated; recycled rows
                // keep them.
                IconicFontDrawable checkDrawable = new IconicFontDrawable(getContext());
                checkDrawable.setIcon(StepIcon.OK);
                checkDrawable.setIconColor(getContext().getResources().getColor(CommonMethod.getThemeColor()));
                holder.ivCheck.setBackground(checkDrawable);

                IconicFontDrawable toDrawable = new IconicFontDrawable(getContext(), StepIcon.TO);
                toDrawable.setIconColor(getContext().getResources().getColor(CommonMethod.getThemeColor()));
                holder.ivTo.setBackground(toDrawable);

                convertView.setTag(holder);
            } else {
                holder = (ItemCheckBoxViewHolder) convertView.getTag();
            }

            bindItem(section, holder, position);

            // check current steps
            if (checkStates.get(position)) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }


        } else {
            SectionViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.section_step_list, parent, false);
                holder = new SectionViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }

            // A section without date text gets a fixed label: date type 0 shows the prepare text,
            // and any other type shows the empty-time text.
            if (section.toString() == null) {
                if (section.getDateType() == 0) {
                    holder.tvDate.setText(R.string.step_prepare);
                } else {
                    holder.tvDate.setText(R.string.step_empty_time);
                }
            } else {
                holder.tvDate.setText(section.toString());
            }

            holder.tvDay.setText(getDayLabel(section.days));

        }
        return convertView;
    }


    public boolean isChecked(int position) {
        return checkStates.get(position);
    }

    public List<Step> getCheckedSteps() {
        List<Step> steps = new ArrayList<>();

        // Section headers of type 1 stay false, since they are seeded false and setItemChecked
        // returns early for them. So in practice step items are what get collected here.
        for (int i = 0; i < getCount(); i++) {
            if (isChecked(i)) {
                steps.add(getItem(i).step);
            }
        }

        return steps;
    }

    protected static class ItemCheckBoxViewHolder extends ItemViewHolder {
        @InjectView(R.id.iv_checkbox)
        ImageView ivCheck;

        public ItemCheckBoxViewHolder(View view) {
            super(view);
        }
    }


}
