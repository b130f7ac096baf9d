/*
 * Builds the read-only detail view for one step from the fragment_step_detail layout. The
 * constructor runs the whole build at once. It sets the title, adds a category-specific block for
 * flight, hotel, train or transport steps, then appends optional sections in a fixed order to the
 * container: time, address, phone, notes, alarm, checklist, photos, links, documents and expenses.
 * Each section is added only when its data passes judgeNotNull. Hotel steps also get extra rows
 * from addHotelDetails.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.IconWithTwoText;
import com.belnerel.steps.custom.activity.StepDetailSectionView;
import com.belnerel.steps.custom.activity.StepTransportView;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepHotel;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.StepTransport;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.model.transientObject.Link;
import com.belnerel.steps.service.AlarmService;
import com.belnerel.steps.service.LinkService;
import com.google.gson.reflect.TypeToken;

import static com.marshalchen.common.commonUtils.basicUtils.BasicUtils.judgeNotNull;

import java.util.List;

/**
 * Step detail info view
 */
public class StepDetailView extends BaseView {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.ll_container)
    LinearLayout llContainer;

    @InjectView(R.id.vw_line)
    View vwLine;

    private Step step;

    private boolean checkout;

    private boolean black = false;


    /**
     * The view is built inside the constructor, so step must already be non-null and fully loaded
     * when this is called.
     */
    public StepDetailView(Context context, Step step, boolean checkout, boolean black) {
        super(context);
        this.step = step;
        this.checkout = checkout;
        this.black = black;
        initView();
    }

    private void initView() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_step_detail, null);
        // Injection must come before any use of tvTitle, llContainer or vwLine below, since those
        // fields are null until bound.
        ButterKnife.inject(this, view);

        setView(view);
        vwLine.setBackgroundColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        // Only the root background changes; child views keep their own colors.
        if (black) {
            view.setBackgroundColor(Color.BLACK);
        }

        // Falls back to the "to be confirmed" text when the step has no usable title; some
        // categories below replace this title again.
        if (judgeNotNull(step.getTitle())) {
            tvTitle.setText(step.getTitle());
        } else {
            tvTitle.setText(R.string.to_be_confirm);
        }

        // address starts as the step's generic location and is replaced for hotel, restaurant and
        // place steps, even when their own address is empty.
        String address = step.getLocation();
        // The phone stays empty, and so adds no section, unless the hotel or restaurant branch
        // sets it.
        String phone = "";

        // Transport-like categories show their own time block, the others get a time section below
        boolean showTimeInterface = false;
        // A switch on a String throws NullPointerException if the category is null. A category
        // matching no case adds no block and keeps the defaults above.
        switch (step.getCategory()) {
            case "Flight":
                StepFlight flight = step.getStepFlight();
                if (judgeNotNull(flight.getAirlineName())) {
                    // The title becomes the airline name, a space and the flight number, for
                    // example "Air X 123".
                    tvTitle.setText(flight.getAirlineName()+" "+flight.getFlightNo());
                } else {
                    tvTitle.setText(R.string.to_be_confirm);
                }
                StepTransportView stfv = new StepTransportView(context, 1);
                llContainer.addView(stfv);
                stfv.setData(
                        flight.getDepartureAirportName(),
                        step.getStartTime(),
                        step.getStartTimeZoneName(),
                        flight.getArrivalAirportName(),
                        step.getEndTime(),
                        step.getEndTimeZoneName()
                );

                llContainer.addView(UIHelper.getInstance().createDarkDivider(context));
                showTimeInterface = true;
                break;
            case "Hotel":
                StepTransportView sthv = new StepTransportView(context, 3);
                llContainer.addView(sthv);
                sthv.setData(
                        null,
                        step.getStartTime(),
                        step.getStartTimeZoneName(),
                        null,
                        step.getEndTime(),
                        step.getEndTimeZoneName()
                );
                // Hotel rows go between the transport block and the divider, so they appear
                // directly under the check-in and check-out times.
                addHotelDetails();

                llContainer.addView(UIHelper.getInstance().createDarkDivider(context));
                address = step.getStepHotel().getAddress();
                phone = step.getStepHotel().getTelephone();
                showTimeInterface = true;
                // Passes the checkout flag from the fragment to the hotel block after its data is
                // set.
                sthv.setCheckType(checkout);
                break;
            case "Restaurant":
                address = step.getStepRestaurant().getAddress();
                phone = step.getStepRestaurant().getTelephone();
                break;
            case "Place":
                address = step.getStepPlace().getAddress();
                break;
            case "Train":
                StepTrain train = step.getStepTrain();

                StepTransportView stv = new StepTransportView(context, 2);
                llContainer.addView(stv);
                stv.setData(
                        train.getDepartureStationName(),
                        step.getStartTime(),
                        step.getStartTimeZoneName(),
                        train.getArrivalStationName(),
                        step.getEndTime(),
                        step.getEndTimeZoneName()
                        );
                llContainer.addView(UIHelper.getInstance().createDarkDivider(context));
                showTimeInterface = true;
                break;
            case "Transport":
                StepTransport stepTransport = step.getStepTransport();
                if (judgeNotNull(stepTransport.getInfo())) {
                    // With info present, the title is "type-info", for example type "Bus" and info
                    // "42" give "Bus-42". With only a type, the type alone is shown.
                    tvTitle.setText(stepTransport.getType()+"-"+stepTransport.getInfo());
                } else if (judgeNotNull(stepTransport.getType())){
                    tvTitle.setText(stepTransport.getType());
                } else {
                    tvTitle.setText(R.string.to_be_confirm);
                }

                StepTransportView stv2 = new StepTransportView(context, 4);
                llContainer.addView(stv2);
                stv2.setData(
                        stepTransport.getDeparturePoint(),
                        step.getStartTime(),
                        step.getStartTimeZoneName(),
                        stepTransport.getArrivalPoint(),
                        step.getEndTime(),
                        step.getEndTimeZoneName()
                );
                llContainer.addView(UIHelper.getInstance().createDarkDivider(context));
                showTimeInterface = true;
                break;
        }
        // The time section is added only when no transport-style block already shows the times and
        // a start time exists.
        if (!showTimeInterface && judgeNotNull(step.getStartTime())) {
            StepDetailSectionView timeInterface = new StepDetailSectionView(context, 1);
            timeInterface.setData(DateUtils.getInstance().formatDateRange(
                    context,
                    step.getStartTime(),
                    step.getStartTimeZoneName(),
                    step.getEndTime(),
                    step.getEndTimeZoneName()));
            llContainer.addView(timeInterface);
        }

        if (judgeNotNull(address)) {
            StepDetailSectionView location = new StepDetailSectionView(context, 6);
            location.setData(address);
            llContainer.addView(location);
        }

        if (judgeNotNull(phone)) {
            StepDetailSectionView p = new StepDetailSectionView(context, 7);
            p.setData(phone);
            llContainer.addView(p);
        }

        if (judgeNotNull(step.getNotes())) {
            StepDetailSectionView notesField = new StepDetailSectionView(context, 2);
            notesField.setData(step.getNotes());
            llContainer.addView(notesField);
        }

        if (judgeNotNull(step.getAlarm())) {
            StepDetailSectionView alarmField = new StepDetailSectionView(context, 8);
            AlarmService service = AlarmService.getInstance(context);
            alarmField.setData(service.getDescriptByValue(step.getAlarm().getValue()));
            llContainer.addView(alarmField);
        }

        if (judgeNotNull(step.getCheckListItems())) {
            // The checklist is stored as a JSON string and parsed into a list; a list that parses
            // to null or empty adds no section.
            List<CheckListItem> lstIt = JSON.parseObject(step.getCheckListItems(), new TypeToken<List<CheckListItem>>() {}.getType());
            if (lstIt != null && lstIt.size() > 0) {
                StepDetailSectionView checklist = new StepDetailSectionView(context, 3);
                checklist.setData(lstIt, step);
                llContainer.addView(checklist);
            }
        }

        // Photos are looked up by the step's row status. Any status other than "Current" switches
        // the gallery to remote mode.
        if (judgeNotNull(step.photos(step.getRowStatus()))) {
            StepDetailSectionView gallery = new StepDetailSectionView(context, 4);
            boolean remoteMode = !"Current".equals(step.getRowStatus());
            gallery.loadPhotos(step, remoteMode);
            llContainer.addView(gallery);
        }

        // Each parsed link gets its own section row, in list order.
        List<Link> links = LinkService.getInstance().parseLinks(step.getLinks());
        if (judgeNotNull(links)) {
            for (Link link : links) {
                StepDetailSectionView linkView = new StepDetailSectionView(context, 5);
                linkView.setData(link);
                llContainer.addView(linkView);
            }
        }

        // Attachments are also looked up by row status, and each document gets its own row with
        // the same remote-mode rule as the photos.
        List<Document> docs = step.attachments(step.getRowStatus());
        if (judgeNotNull(docs)) {
            for(Document doc : docs) {
                StepDetailSectionView docView = new StepDetailSectionView(context, 10);
                boolean remoteMode = !"Current".equals(step.getRowStatus());
                docView.setData(doc, remoteMode);
                llContainer.addView(docView);
            }
        }

        // All expenses share one section, and tapping it opens the expense summary for this step's
        // event and id.
        List<Expense> expenses = step.expenses(step.getRowStatus());
        if (judgeNotNull(expenses)) {
            StepDetailSectionView expenseView = new StepDetailSectionView(context, 9);
            expenseView.setData(expenses);
            expenseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.getInstance().startExpenseSummaryByStep(context, step.getEvent().getId(), step.getId());
                }
            });
            llContainer.addView(expenseView);
        }
    }

    /**
     * Add hotel info to step view
     */
    private void addHotelDetails() {
        // Adds hotel rows after a light divider. Confirmation number and room type rows appear
        // only when non-empty, and the room count row only when it is above zero. For example, 2
        // rooms gives the value "2" followed by the num_room string.
        Context context = getContext();
        llContainer.addView(UIHelper.getInstance().createLightDivider(context));
        StepHotel hotel = step.getStepHotel();

        if (judgeNotNull(hotel.getConfirmationNo())) {
            String title = context.getString(R.string.order_no2);
            IconWithTwoText fwto = new IconWithTwoText(context, StepIcon.CONFIRMATION_NO, title, hotel.getConfirmationNo());
            llContainer.addView(fwto);
        }

        if (judgeNotNull(hotel.getRoomType())) {
            String title = context.getString(R.string.hotel_type);
            IconWithTwoText twto = new IconWithTwoText(context, StepIcon.ROOM_TYPE, title, hotel.getRoomType());
            llContainer.addView(twto);
        }

        if (hotel.getNumberOfRooms() > 0) {
            String title = context.getString(R.string.num_room);
            String title2 = context.getString(R.string.hotel_room_num);
            IconWithTwoText twto = new IconWithTwoText(context, StepIcon.NUMBER_OF_ROOM, title2, hotel.getNumberOfRooms()+title);
            llContainer.addView(twto);
        }
    }
}
