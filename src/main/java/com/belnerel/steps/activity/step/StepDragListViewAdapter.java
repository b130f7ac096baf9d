/*
 * Adapter for a drag-sortable step list that mixes section headers and step rows. The inherited
 * sections list mirrors the adapter's own items in the same order, and every entry keeps a
 * listPosition and a sectionPosition. addStep finds a matching header or appends a new one,
 * inserts the step, and shifts the indices of later entries so both lists stay aligned. getView
 * renders type 0 entries as step rows with a drag handle and every other type as a header.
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
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;

/**
 * Drag List View Adapter
 */
public class StepDragListViewAdapter extends StepListViewAdapter {

    /**
     * Step-row holder that adds the drag-handle image to the inherited item fields.
     */
    protected static class ItemCheckBoxViewHolder extends ItemViewHolder{

        @InjectView(R.id.iv_drag)
        ImageView ivDrag;

        public ItemCheckBoxViewHolder(View itemView) {
            super(itemView);
        }

    }

    public StepDragListViewAdapter(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        checkOutDisabled = true;
    }

    @Override
    public void addStep(Step s) {
        int sectionPosition;
        PinedSection ps = null;
        // Find the section (type 1) this step belongs to
        for (int i = 0; i < sections.size(); i++) {
            // Takes the first header that is on the same day as the step, or whose date type fits
            // the step: 0 for Preparation, 1 for any other undated category.
            if (sections.get(i).type == 1 && (DateUtils.getInstance().isSameDayInZones(sections.get(i).date, sections.get(i).getStringOfDateTimeZone(), s.getStartTime(), s.getStartTimeZoneName())
                    || (sections.get(i).getDateType() == 0 && s.getCategory().equals("Preparation"))
                    || (sections.get(i).getDateType() == 1 && s.getStartTime() == null && !s.getCategory().equals("Preparation")))) {
                ps = sections.get(i);
                break;
            }
        }

        // Wraps the step as a list entry; its positions are filled in by one of the two branches
        // below.
        PinedSection stepPosition = new PinedSection(s);

        if (ps == null) {

            // Without a start time, a new header is undated: date type 0 for Preparation steps, 1
            // for any other category. Otherwise the header is dated from the step's start time and
            // zone.
            if (s.getStartTime() == null)
            {
                if (s.getCategory().equals("Preparation"))
                    ps = new PinedSection(0);
                else
                    ps = new PinedSection(1);
            }
            else
                ps = new PinedSection(s.getStartTime(), s.getStartTimeZoneName());
            // Day number counted from the inherited startDate, plus one, so a step on the start
            // day is day 1 and one on the next day is day 2.
            if(ps.date!=null)
            ps.days = DateUtils.getInstance().daysBetweenInZones(startDate,null,ps.date, ps.getStringOfDateTimeZone())+1;
            // The new header goes at the end, so both of its positions equal its index. For
            // example, with 3 entries the header gets 3 and its step gets listPosition 4 and
            // sectionPosition 3.
            ps.sectionPosition = sections.size();
            ps.listPosition = sections.size();
            super.add(ps);
            sections.add(ps);
            stepPosition.listPosition = ps.listPosition + 1;
            stepPosition.sectionPosition = ps.sectionPosition;

            // The header and the step are added to sections and to the adapter in the same order,
            // keeping the two lists aligned.
            sections.add(stepPosition);
            super.add(stepPosition);
        } else {
            // The count is increased first so the step lands after the header's existing items. A
            // header at 2 with one item gets the new step at 2 + 2 = 4. This relies on the
            // header's sectionPosition equaling its index in sections.
            ps.addItemSize();
            sectionPosition = ps.sectionPosition + ps.getItemSize();
            stepPosition.listPosition = sectionPosition;
            stepPosition.sectionPosition = ps.sectionPosition;

            sections.add(sectionPosition, stepPosition);
            super.insert(stepPosition,sectionPosition);
            // Entries after the inserted step move down by one.
            for (int j = sectionPosition + 1; j < sections.size(); j++) {
                PinedSection later = sections.get(j);
                later.listPosition++;
                if (later.sectionPosition > ps.sectionPosition)
                    later.sectionPosition++;
            }
        }
    }

    /**
     * A recycled row's tag is cast straight to the holder type of the branch chosen here, so a
     * reused view must come from a row of the same type.
     */
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View rowView = paramView;
        PinedSection localSection = getItem(paramInt);
        switch(localSection.type)
        {
            case 0:
                ItemCheckBoxViewHolder holder;
                if (rowView == null) {
                    rowView = inflater.inflate(
                            R.layout.item_step_drag_list, paramViewGroup,
                            false);
                    holder = new ItemCheckBoxViewHolder(rowView);
                    // Button background assignment
                    IconicFontDrawable ifd = new IconicFontDrawable(getContext());
                    ifd.setIcon(StepIcon.DRAG);
                    ifd.setIconColor(getContext().getResources().getColor(R.color.STEP_GREY_DARK));
                    holder.ivDrag.setBackground(ifd);

                    ifd = new IconicFontDrawable(getContext(),StepIcon.TO);
                    ifd.setIconColor(getContext().getResources().getColor(CommonMethod.getThemeColor()));
                    holder.ivTo.setBackground(ifd);
                    rowView.setTag(holder);
                } else {
                    holder = (ItemCheckBoxViewHolder) rowView.getTag();
                }
                // The inherited bindItem fills in the step's content on both new and recycled
                // rows.
                bindItem(localSection,holder, paramInt);
                break;
            default:
                SectionViewHolder localSectionViewHolder;
                if (rowView == null) {
                    rowView = inflater.inflate(
                            R.layout.section_step_list, paramViewGroup,
                            false);
                    localSectionViewHolder = new SectionViewHolder(rowView);
                    rowView.setTag(localSectionViewHolder);
                } else {
                    localSectionViewHolder = (SectionViewHolder) rowView
                            .getTag();
                }

                // A header whose toString is null is undated, and its date type picks between the
                // preparation label (0) and the no-time label.
                if (localSection.toString() == null ) {
                    if (localSection.getDateType()==0)
                        localSectionViewHolder.tvDate.setText(R.string.step_prepare);
                    else
                        localSectionViewHolder.tvDate.setText(R.string.step_empty_time);

                }
                else
                    localSectionViewHolder.tvDate.setText(localSection.toString());
                // The day label comes from the days value computed in addStep, and is set for both
                // dated and undated headers.
                localSectionViewHolder.tvDay.setText(getDayLabel(localSection.days));
                break;
        }
        return rowView;
    }

}
