/*
 * Feeds a pinned-section list of trip steps: a flat list of PinedSection rows in which type 1 rows
 * are day headers and type 0 rows each wrap one Step. addStep finds or creates the header for a
 * step's day and puts the step after that header's existing items. It keeps the sections list and
 * the ArrayAdapter's own items in the same order, with matching positions. getView inflates or
 * reuses a header or item layout by row type, and bindItem fills item rows by step category.
 * Header day numbers are computed from startDate when a header is created, so startDate needs to
 * be set before steps are added.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.model.local.Airport;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepHotel;
import com.belnerel.steps.model.local.StepPlace;
import com.belnerel.steps.model.local.StepRestaurant;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.StepTransport;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListAdapter;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepListViewAdapter extends ArrayAdapter<PinedSection> implements PinnedSectionListAdapter {

    protected final LayoutInflater inflater;
    /**
     * Copy of the adapter's own items in the same order. addStep and clear update both lists
     * together, and the position helpers, isEmpty and the hotel checks read this copy.
     */
    protected List<PinedSection> sections;
    protected Context context;
    /**
     * First day of the trip. addStep numbers each dated header by its day count from this date
     * plus one; because this is read only when a header is created, changing it later does not
     * renumber existing headers.
     */
    protected Date startDate = null;
    protected Date endDate = null;
    /**
     * Read only by the hotel branch of bindItem. While it is false, a hotel row whose step already
     * appears earlier in the list is shown as its check-out.
     */
    protected boolean checkOutDisabled = false;

    public StepListViewAdapter(Context context, int resource) {
        super(context, resource);
        sections = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void clear() {
        this.sections.clear();
        super.clear();
    }

    /**
     * Header day label: 0 gives "-", and any other n gives "D" followed by n, so 3 gives "D3".
     */
    protected String getDayLabel(int numberOfDay) {
        return numberOfDay == 0 ? "-" : "D" + numberOfDay;
    }

    /**
     * Counts header rows from position down to row 0, both ends included. For rows [H, I, I, H,
     * I], position 4 gives 2 and position 2 gives 1. It reads the adapter's items, so position
     * must be within the adapter's count.
     */
    public int countSectionsBefore(int position) {
        int sectionCount = 0;
        for (int j = position; j >= 0; j--) {
            if (getItem(j).type == 1)
                sectionCount++;
        }
        return sectionCount;
    }

    /**
     * Turns a list position into an index among item rows only, by subtracting the headers at or
     * above it. In [H, I, I, H, I], position 4 gives 4 - 2 = 2. A position past the end of
     * sections returns 0 instead of failing.
     */
    public int getItemOffset(int position) {
        if (sections == null || position >= sections.size())
            return 0;
        int sectionCount = 0;
        for (int i = 0; i <= position; i++) {
            if (sections.get(i).type == 1)
                sectionCount++;
        }
        return position - sectionCount;
    }

    /**
     * Walks upward from position, including position itself, to the nearest header. Returns null
     * when no header lies at or above it.
     */
    public PinedSection findSectionAt(int position) {
        for (int i = position; i >= 0; i--) {
            if (getItem(i).type == 1)
                return getItem(i);
        }
        return null;
    }

    /**
     * Returns the row's type field, 0 for an item and 1 for a header. ListView uses it so that
     * only a recycled view of the same kind is handed back.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinedSection currentSection = getItem(position);
        // Items and headers use different layouts and holders. The holder kept as the view's tag
        // can be cast safely because recycled views are separated by row type.
        if (currentSection.type == 0) {
            ItemViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_step_list, parent, false);
                vh = new ItemViewHolder(convertView);
                // The arrow icon is drawn in the theme colour once, at inflation. bindItem only
                // changes its visibility, so reused views keep the icon.
                IconicFontDrawable iconToDrawable = new IconicFontDrawable(getContext(), StepIcon.TO);
                iconToDrawable.setIconColor(getContext().getResources().getColor(CommonMethod.getThemeColor()));
                vh.ivTo.setBackground(iconToDrawable);
                convertView.setTag(vh);
            } else
                vh = (ItemViewHolder) convertView.getTag();
            bindItem(currentSection, vh, position);
        } else {
            SectionViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.section_step_list, parent, false);
                vh = new SectionViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (SectionViewHolder) convertView.getTag();
            }
            // When the header has no text of its own, its dateType picks the fallback: 0 shows the
            // preparation text, and any other value shows the no-time text.
            if (currentSection.toString() == null) {
                if (currentSection.getDateType() == 0) {
                    vh.tvDate.setText(R.string.step_prepare);
                } else {
                    vh.tvDate.setText(R.string.step_empty_time);
                }
            } else {
                vh.tvDate.setText(currentSection.toString());
            }
            vh.tvDay.setText(getDayLabel(currentSection.days));
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Answers from the copy rather than the adapter's count, and reports empty whenever
        // BasicUtils.judgeNotNull rejects sections.
        return !BasicUtils.judgeNotNull(sections);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Fills an item row according to the step's category. Holders are reused across rows of any
     * category, so each branch sets the visibility of the views it relies on instead of trusting
     * the layout's defaults; a row first bound as a flight would otherwise keep its arrow and
     * right-hand text. position is the row's list index and is used only by the hotel check.
     */
    protected void bindItem(PinedSection stepSection, ItemViewHolder preparationHolder, int position) {

        Step step = stepSection.step;

        switch (step.getCategory()) {
            case "Preparation":
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Preparation"));
                // Preparation rows show only the icon and the title; the whole time line is
                // hidden.
                preparationHolder.llTopPart.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.GONE);
                preparationHolder.ivTo.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setText(getTextOrPending(stepSection.step.getTitle()));
                break;
            case "Flight":
                StepFlight stepFlight = step.getStepFlight();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Flight"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.VISIBLE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                preparationHolder.tvRightTime.setText(formatTime(stepSection.step.getEndTime(), stepSection.step.getEndTimeZoneName()));
                // Both ends fall back to the pending text when getAirportLabel yields null or
                // empty.
                preparationHolder.tvLeftText.setText(getTextOrPending(getAirportLabel(stepFlight, true)));
                preparationHolder.tvRightText.setText(getTextOrPending(getAirportLabel(stepFlight, false)));
                break;
            case "Train":
                StepTrain stepTrain = step.getStepTrain();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Train"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.VISIBLE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                preparationHolder.tvRightTime.setText(formatTime(stepSection.step.getEndTime(), stepSection.step.getEndTimeZoneName()));
                preparationHolder.tvLeftText.setText(getTextOrPending(stepTrain.getDepartureStationName()));
                preparationHolder.tvRightText.setText(getTextOrPending(stepTrain.getArrivalStationName()));
                break;
            case "Transport":
                StepTransport stepTransport = step.getStepTransport();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Transport"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.VISIBLE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                preparationHolder.tvRightTime.setText(formatTime(stepSection.step.getEndTime(), stepSection.step.getEndTimeZoneName()));
                preparationHolder.tvLeftText.setText(getTextOrPending(stepTransport.getDeparturePoint()));
                preparationHolder.tvRightText.setText(getTextOrPending(stepTransport.getArrivalPoint()));
                break;
            case "Hotel":
                StepHotel stepHotel = step.getStepHotel();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Hotel"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.GONE);

                // A hotel can be listed twice, under its check-in day and its check-out day (see
                // addStep). When StepService finds the same step id among the rows before this
                // position, this row is the later one and shows the check-out text beside the end
                // time. Otherwise it shows the check-in label beside the start time.
                if(!checkOutDisabled && StepService.getInstance().containsPinnedStepBefore(sections, stepSection.step.getId(), position)) {
                    preparationHolder.tvRightTime.setText(R.string.check_out);
                    preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getEndTime(), stepSection.step.getEndTimeZoneName()));
                } else {
                    preparationHolder.tvRightTime.setText(getHotelCheckInLabel(stepHotel));
                    preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                }
                preparationHolder.tvLeftText.setText(getTextOrPending(stepHotel.getName()));

                break;
            case "Place":
                StepPlace stepPlace = step.getStepPlace();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Place"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.GONE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                preparationHolder.tvLeftText.setText(getTextOrPending(stepPlace.getName()));

                // Whole hours from start to end. A non-zero result such as 3 is shown on the right
                // as "3h", and 0 hides that view.
                long placeHours = DateUtils.getInstance().hoursBetween(stepSection.step.getStartTime(), stepSection.step.getEndTime());
                if(placeHours != 0) {
                    preparationHolder.tvRightTime.setText(placeHours + "h");
                    preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                } else {
                    preparationHolder.tvRightTime.setVisibility(View.GONE);
                }
                break;
            case "Restaurant":
                StepRestaurant stepRestaurant = step.getStepRestaurant();
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, "Restaurant"));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.GONE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                long restaurantHours = DateUtils.getInstance().hoursBetween(stepSection.step.getStartTime(), stepSection.step.getEndTime());
                if(restaurantHours != 0) {
                    preparationHolder.tvRightTime.setText(restaurantHours + "h");
                    preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                } else {
                    preparationHolder.tvRightTime.setVisibility(View.GONE);
                }
                preparationHolder.tvLeftText.setText(stepRestaurant.getName());
                break;
            default:
                // Any other category gets the icon for a null category, shows the raw title and
                // follows the same hours rule as places.
                preparationHolder.ivStep.setImageBitmap(ImageCacheUtils.getCategoryBitmap(context, null));
                preparationHolder.llTopPart.setVisibility(View.VISIBLE);
                preparationHolder.tvLeftTime.setVisibility(View.VISIBLE);
                preparationHolder.tvRightText.setVisibility(View.GONE);
                preparationHolder.tvLeftText.setVisibility(View.VISIBLE);
                preparationHolder.ivTo.setVisibility(View.GONE);

                preparationHolder.tvLeftTime.setText(formatTime(stepSection.step.getStartTime(), stepSection.step.getStartTimeZoneName()));
                preparationHolder.tvLeftText.setText(stepSection.step.getTitle());
                long otherHours = DateUtils.getInstance().hoursBetween(stepSection.step.getStartTime(), stepSection.step.getEndTime());
                if(otherHours != 0) {
                    preparationHolder.tvRightTime.setText(otherHours + "h");
                    preparationHolder.tvRightTime.setVisibility(View.VISIBLE);
                } else {
                    preparationHolder.tvRightTime.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Gives the plain check-in text unless both the check-in and check-out times are set and are a
     * non-zero number of days apart. For 2 days the result is the check-in text, then "(2", then
     * the day text, then ")".
     */
    protected String getHotelCheckInLabel(StepHotel stepHotel) {
        String checkInString = getContext().getString(R.string.check_in);
        if(stepHotel.getCheckOutTime() != null && stepHotel.getCheckInTime() != null) {
            int days = DateUtils.getInstance().daysBetween(stepHotel.getCheckInTime(), stepHotel.getCheckOutTime());
            return days == 0 ? checkInString : checkInString + "(" + days + getContext().getString(R.string.day) + ")";
        }
        return checkInString;
    }

    /**
     * Null or empty text becomes the to-be-confirmed string; any other text is returned unchanged.
     */
    protected String getTextOrPending(String text) {
        return text == null || text.isEmpty() ? getContext().getString(R.string.to_be_confirm) : text;
    }

    /**
     * Builds "city(IATA)" from the departure or arrival Airport when the airport, its CityCn and
     * its IATA code all pass judgeNotNull. Otherwise it falls back to the plain airport name,
     * which may itself be null.
     */
    protected String getAirportLabel(StepFlight stepFlight, boolean isFrom) {
        if(isFrom) {
            Airport departureAirport = stepFlight.getDepartureAirport();
            if(BasicUtils.judgeNotNull(departureAirport) && BasicUtils.judgeNotNull(departureAirport.getCityCn())
                    && BasicUtils.judgeNotNull(departureAirport.getIataCode())) {
                return departureAirport.getCityCn() + "(" + departureAirport.getIataCode() + ")";
            } else {
                return stepFlight.getDepartureAirportName();
            }
        } else {
            Airport arrivalAirport = stepFlight.getArrivalAirport();
            if(BasicUtils.judgeNotNull(arrivalAirport) && BasicUtils.judgeNotNull(arrivalAirport.getCityCn())
                    && BasicUtils.judgeNotNull(arrivalAirport.getIataCode())) {
                return arrivalAirport.getCityCn() + "(" + arrivalAirport.getIataCode() + ")";
            } else {
                return stepFlight.getArrivalAirportName();
            }
        }
    }

    /**
     * A null date gives an empty string, so the row shows no time. Otherwise DateUtils formats the
     * date with style 4 in the given time zone name.
     */
    protected String formatTime(Date date, String timeZone) {
        if(date == null) {
            return "";
        } else {
            return DateUtils.getInstance().formatDate(date, 4, timeZone);
        }
    }

    /**
     * Places one step in the list. It reuses the first header that matches the step, or else
     * appends a new header, then puts the step after that header's items. Both lists and the
     * listPosition and sectionPosition of each row are updated together so they keep matching the
     * list indexes.
     */
    public void addStep(Step step) {

        PinedSection sectionFound = null;

        for (int i = 0; i < sections.size(); i++) {
            // A hotel matches a header on its end day once StepService already finds this step id
            // in sections, which makes this the second, check-out entry. Before that, it matches
            // on its start day. Any header of dateType 1 also matches a hotel.
            if (sections.get(i).type == 1 && step.getCategory().equals("Hotel")) {
                //处理hotel的次日显示
                if ((DateUtils.getInstance().isSameDayInZones(sections.get(i).date, sections.get(i).getStringOfDateTimeZone(),
                        step.getEndTime(), step.getEndTimeZoneName())
                        && StepService.getInstance().containsPinnedStep(sections, step.getId()))
                        || (DateUtils.getInstance().isSameDayInZones(sections.get(i).date, sections.get(i).getStringOfDateTimeZone(),
                        step.getStartTime(), step.getStartTimeZoneName())
                        && !StepService.getInstance().containsPinnedStep(sections, step.getId()))
                        || (sections.get(i).getDateType() == 1 && !step.getCategory().equals("Preparation"))) {
                    sectionFound = sections.get(i);
                    break;
                }
            } else if (sections.get(i).type == 1) {
                if (DateUtils.getInstance().isSameDayInZones(sections.get(i).date, sections.get(i).getStringOfDateTimeZone(),
                        step.getStartTime(), step.getStartTimeZoneName())
                        || (sections.get(i).getDateType() == 0 && step.getCategory().equals("Preparation"))
                        || (sections.get(i).getDateType() == 1 && !step.getCategory().equals("Preparation"))) {
                    sectionFound = sections.get(i);
                    break;
                }
            }
        }

        PinedSection stepSection = new PinedSection(step);

        if(sectionFound == null) { //not exist
            PinedSection section;
            // A step without a start time gets a header built from the int constructor: 0 for
            // Preparation and 1 for any other category.
            if(step.getStartTime() == null) {
                section = step.getCategory().equals("Preparation") ? new PinedSection(0) : new PinedSection(1);
            } else {
                // A hotel already in the list gets its new header on its end day, for check-out.
                // Any other dated step gets a header on its start day. Each uses the step's own
                // time zone.
                section = (step.getCategory().equals("Hotel") && StepService.getInstance().containsPinnedStep(sections, step.getId()))
                        ? new PinedSection(step.getEndTime(), step.getEndTimeZoneName()) : new PinedSection(step.getStartTime(), step.getStartTimeZoneName());
            }

            // Day numbers start at 1 on startDate, so a header two calendar days after startDate
            // gets 2 + 1 = 3 and is shown as "D3". Headers without a date keep their default days.
            if(section.date != null)
                section.days = DateUtils.getInstance().daysBetweenInZones(startDate, null, section.date, section.getStringOfDateTimeZone()) + 1;
            // A new header always goes at the end, so its list index is the current size, and its
            // step follows at that index + 1.
            section.sectionPosition = sections.size();
            section.listPosition = sections.size();
            super.add(section);
            sections.add(section);
            // onSectionInserted runs after the header is in both lists, and onItemInserted runs
            // before the step is added. Both are hooks with no behaviour here.
            onSectionInserted(section.sectionPosition);
            stepSection.listPosition = section.listPosition + 1;
            stepSection.sectionPosition = section.sectionPosition;
            onItemInserted(stepSection.listPosition);
            sections.add(stepSection);
            super.add(stepSection);
        } else {
            sectionFound.addItemSize();
            // The step lands right after the header's last item. For example, if a header at 3
            // already has items at 4 and 5, addItemSize raises its count to 3, so the step goes to
            // 3 + 3 = 6.
            stepSection.listPosition = sectionFound.sectionPosition + sectionFound.getItemSize();
            stepSection.sectionPosition = sectionFound.sectionPosition;
            onItemInserted(stepSection.listPosition);
            // The step is inserted at the same index in both lists to keep them aligned.
            sections.add(stepSection.listPosition, stepSection);
            super.insert(stepSection, stepSection.listPosition);
            // Rows below the inserted step belong to later headers and move down by one.
            for (int i = stepSection.listPosition + 1; i < sections.size(); i++) {
                sections.get(i).sectionPosition++;
                sections.get(i).listPosition++;
            }
        }

    }

    // Section headers (view type 1) are pinned
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Called with a new header's index once the header is in both lists; does nothing here.
     */
    protected void onSectionInserted(int sectionPosition) {
    }

    /**
     * Called with the new step's list index before the step is added to either list; does nothing
     * here.
     */
    protected void onItemInserted(int itemPostionInList) {

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header row holder; ButterKnife fills the day and date text views from the inflated view by
     * id.
     */
    static class SectionViewHolder {
        @InjectView(R.id.tv_day)
        TextView tvDay;
        @InjectView(R.id.tv_date)
        TextView tvDate;

        public SectionViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Item row holder; ButterKnife fills its fields from the inflated item view by id, and getView
     * keeps the holder as that view's tag.
     */
    static class ItemViewHolder {
        @InjectView(R.id.iv_step)
        ImageView ivStep;
        @InjectView(R.id.tv_left_time)
        TextView tvLeftTime;
        @InjectView(R.id.tv_left_text)
        TextView tvLeftText;
        @InjectView(R.id.tv_right_time)
        TextView tvRightTime;
        @InjectView(R.id.tv_right_text)
        TextView tvRightText;
        @InjectView(R.id.ll_top_part)
        LinearLayout llTopPart;
        @InjectView(R.id.iv_to)
        ImageView ivTo;

        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
