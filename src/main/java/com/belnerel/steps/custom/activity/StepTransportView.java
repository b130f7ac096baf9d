/*
 * Shows one leg of a trip or a hotel stay as start and end rows of place, time and date, plus an
 * icon and a duration line. A constructor inflates the layout and binds the fields, then setData
 * fills them. The flight overload resolves airport names and converts UTC times per airport zone,
 * then hands off to the general overload. transportType is fixed at construction and picks the
 * icon and the text layout in a switch. setCheckType greys out one end independently of the data.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.local.Airport;
import com.belnerel.steps.model.local.StepFlight;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Date;

/**
 * 交通信息view
 */
public class StepTransportView extends LinearLayout {
    @InjectView(R.id.iv_transport)
    View ivIcon;
    @InjectView(R.id.tv_start_position)
    TextView tvStartPosition;
    @InjectView(R.id.tv_end_position)
    TextView tvEndPosition;
    @InjectView(R.id.tv_start_time)
    TextView tvStartTime;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.tv_start_date)
    TextView tvStartDate;
    @InjectView(R.id.tv_end_date)
    TextView tvEndDate;
    @InjectView(R.id.tv_spend_time)
    TextView tvSpendTime;
    /**
     * Selects the setData branch. Values 1, 2 and 4 show places, times and an hour-minute
     * duration; 3 shows check-in and check-out labels with a day count. Any other value leaves the
     * texts untouched and sets a drawable with no icon chosen.
     */
    private int transportType = 1;// 1:飞机 2:火车 3:酒店
    /**
     * Kept from the constructor and used for resources and the icon drawables.
     */
    private Context context;

    public StepTransportView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    /**
     * Used from code to choose the transport type; the XML constructor keeps the default of 1.
     */
    public StepTransportView(Context context, int transportType) {
        super(context);
        this.transportType = transportType;
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_transport, this);
        ButterKnife.inject(this, rootView);
        // The theme colour for the duration text is read once, at construction.
        tvSpendTime.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
    }


    /**
     * 将起点(true)或终点(false)的文本置灰
     */
    public void setCheckType(boolean isStart) {

        // This only greys text; nothing in this class restores the earlier colours.
        int color = getResources().getColor(R.color.STEP_GREY_LIGHT);

        if (isStart) {
            tvStartTime.setTextColor(color);
            tvStartDate.setTextColor(color);
            tvStartPosition.setTextColor(color);
        } else {
            tvEndTime.setTextColor(color);
            tvEndDate.setTextColor(color);
            tvEndPosition.setTextColor(color);

        }
    }

    /**
     * The Chinese airport name is preferred; the plain name is used when BasicUtils.judgeNotNull
     * returns false for it. Each time is converted from UTC with its own airport's zone name. That
     * same zone name is passed on, so the general setData formats each end in its own zone.
     */
    public void setData(StepFlight stepFlight) {

        Airport airport = stepFlight.getDepartureAirport();
        String departureName = airport.getNameCn();
        Log.d("dana", "startLocation1" + departureName);

        if (!BasicUtils.judgeNotNull(departureName)) {
            departureName = airport.getName();
            Log.d("dana", "startLocation2" + departureName);
        }
        Airport arrivalAirport = stepFlight.getArrivalAirport();
        String arrivalName = arrivalAirport.getNameCn();

        if (!BasicUtils.judgeNotNull(arrivalName)) {
            arrivalName = arrivalAirport.getName();
        }

        setData(departureName, DateUtils.getInstance().convertFromUtc(stepFlight.getDepartureTime(), airport.getTimeZoneName()), airport.getTimeZoneName(),

                arrivalName, DateUtils.getInstance().convertFromUtc(stepFlight.getArrivalTime(), arrivalAirport.getTimeZoneName()), arrivalAirport.getTimeZoneName());

    }


    /**
     * Null names become the to-be-confirmed string. Null times leave the matching time and date
     * texts as they were, except in the hotel branch, which writes the placeholder. The icon
     * colour is applied after the switch, so every branch shares it.
     */
    public void setData(String departureName, Date departureTime, String departureZone, String arrivalName, Date arrivalTime, String arrivalZoneName) {


        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context);
        String toBeConfirm = getResources().getString(R.string.to_be_confirm);
        if (departureName == null) departureName = toBeConfirm;
        if (arrivalName == null) arrivalName = toBeConfirm;

        switch (transportType) {
            case 1:
                iconicFontDrawable.setIcon(StepIcon.FLIGHT);

                tvStartPosition.setText(departureName);
                tvEndPosition.setText(arrivalName);

                // Each end is formatted with its own zone, so a leg crossing zones shows local
                // times at both ends.
                if (departureTime != null) {

                    tvStartTime.setText(DateUtils.getInstance().formatDateInZone(departureTime, 4, departureZone, true));
                    tvStartDate.setText(DateUtils.getInstance().formatDate(departureTime, 5, departureZone));
                }

                if (arrivalTime != null) {
                    tvEndTime.setText(DateUtils.getInstance().formatDateInZone(arrivalTime, 4, arrivalZoneName, true));
                    tvEndDate.setText(DateUtils.getInstance().formatDate(arrivalTime, 5, arrivalZoneName));
                }

                // The duration is written only when non-empty, so a missing time or a zero-minute
                // span keeps any earlier duration text.
                String duration = formatDuration(departureTime, arrivalTime);

                if (!duration.isEmpty())
                    tvSpendTime.setText(duration);

                break;
            case 2:
                iconicFontDrawable.setIcon(StepIcon.TRAIN);

                tvStartPosition.setText(departureName);
                tvEndPosition.setText(arrivalName);

                if (departureTime != null) {
                    tvStartTime.setText(DateUtils.getInstance().formatDateInZone(departureTime, 4, departureZone, true));
                    tvStartDate.setText(DateUtils.getInstance().formatDate(departureTime, 5, departureZone));
                }

                if (arrivalTime != null) {
                    tvEndTime.setText(DateUtils.getInstance().formatDateInZone(arrivalTime, 4, arrivalZoneName, true));
                    tvEndDate.setText(DateUtils.getInstance().formatDate(arrivalTime, 5, arrivalZoneName));

                }
                duration = formatDuration(departureTime, arrivalTime);
                if (!duration.isEmpty())
                    tvSpendTime.setText(duration);


                break;
            case 3:
                iconicFontDrawable.setIcon(StepIcon.EXPENSE_HOTEL);

                // Hotel rows show fixed check-in and check-out labels; the names passed in are not
                // displayed.
                tvStartPosition.setText(R.string.check_in);
                tvEndPosition.setText(R.string.check_out);

                if (departureTime != null) {
                    tvStartDate.setText(DateUtils.getInstance().formatDate(departureTime, 4, departureZone));
                    tvStartTime.setText(DateUtils.getInstance().formatDateInZone(departureTime, 5, departureZone, true));
                } else {
                    tvStartTime.setText(toBeConfirm);
                    tvStartDate.setText("");
                }

                if (arrivalTime != null) {
                    tvEndDate.setText(DateUtils.getInstance().formatDate(arrivalTime, 4, arrivalZoneName));
                    tvEndTime.setText(DateUtils.getInstance().formatDateInZone(arrivalTime, 5, arrivalZoneName, true));
                } else {
                    tvEndTime.setText(toBeConfirm);
                    tvEndDate.setText("");
                }

                // The day count takes the place of the hour-minute duration. A count of zero or
                // less writes nothing, so a same-day stay shows no duration text.
                if (departureTime != null && arrivalTime != null) {
                    int days = DateUtils.getInstance().daysBetween(departureTime, arrivalTime);
                    if (days > 0)
                        tvSpendTime.setText(days + context.getString(R.string.day));
                }

                break;

            case 4:
                iconicFontDrawable.setIcon(StepIcon.ARROW);

                tvStartPosition.setText(departureName);
                tvEndPosition.setText(arrivalName);


                if (departureTime != null) {
                    tvStartTime.setText(DateUtils.getInstance().formatDateInZone(departureTime, 4, departureZone, true));
                    tvStartDate.setText(DateUtils.getInstance().formatDate(departureTime, 5, departureZone));
                }

                if (arrivalTime != null) {

                    tvEndTime.setText(DateUtils.getInstance().formatDateInZone(arrivalTime, 4, arrivalZoneName, true));
                    tvEndDate.setText(DateUtils.getInstance().formatDate(arrivalTime, 5, arrivalZoneName));


                }

                duration = formatDuration(departureTime, arrivalTime);
                if (!duration.isEmpty())
                    tvSpendTime.setText(duration);
        }

        iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));

        ivIcon.setBackground(iconicFontDrawable);
    }

    /**
     * Splits the whole minutes between the two times into hours and leftover minutes, dropping
     * zero parts. Example: 135 minutes gives "2h15m", 120 gives "2h" and 45 gives "45m". Zero, a
     * negative span or a missing time gives "".
     */
    private String formatDuration(Date departureTime, Date arrivalTime) {
        String result = "";
        if (departureTime != null && arrivalTime != null) {
            int duration = DateUtils.getInstance().minutesBetween(departureTime, arrivalTime);
            int hours = duration / 60;
            int minutes = duration % 60;
            if (hours > 0)
                result = hours + "h";

            if (minutes > 0)
                result += minutes + "m";

        }

        return result;
    }
}
