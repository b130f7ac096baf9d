/*
 * Shows a full-screen chooser where the user picks a kind of step to add to an event (preparation,
 * flight, train, transport, hotel, place, restaurant, other) or the message or copy action.
 * onCreate reads the event id and step index from the intent and loads the event. applyLayout then
 * sizes and spaces the icon grid from the display size and sets each icon's bitmap, and
 * bindClickListeners routes every tap through one listener. Each choice records an analytics
 * event, opens the matching screen through UIHelper with the event id, and then closes this
 * chooser. When the chooser is destroyed, it asks the event detail screen, if one exists, to
 * dismiss its cover popup.
 */
package com.belnerel.steps.activity.step;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.general.BaseActivity;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

public class StepCreateChooseActivity extends BaseActivity {

    /**
     * Loaded in onCreate from the event_id extra; stays null when that extra is absent or 0.
     */
    private Event event = null;
    /**
     * Position handed on to the step editors; comes from the index extra and is 1 when that extra
     * is missing.
     */
    private int stepIndex = 1;

    @InjectView(R.id.iv_prepare)
    ImageView ivPrepare;
    @InjectView(R.id.iv_flight)
    ImageView ivFlight;
    @InjectView(R.id.iv_train)
    ImageView ivTrain;
    @InjectView(R.id.iv_transport)
    ImageView ivTransport;

    @InjectView(R.id.iv_hotel)
    ImageView ivHotel;
    @InjectView(R.id.iv_place)
    ImageView ivPlace;
    @InjectView(R.id.iv_restaurant)
    ImageView ivRestaurant;
    @InjectView(R.id.iv_other)
    ImageView ivOther;

    @InjectView(R.id.iv_message)
    ImageView ivMessage;
    @InjectView(R.id.iv_copy)
    ImageView ivCopy;

    @InjectView(R.id.ll_message)
    LinearLayout llMessage;
    @InjectView(R.id.ll_copy)
    LinearLayout llCopy;

    @InjectView(R.id.ll_line_one)
    LinearLayout llLineOne;
    @InjectView(R.id.ll_line_two)
    LinearLayout llLineTwo;
    @InjectView(R.id.ll_line_three)
    LinearLayout llLineThree;

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_subtitle)
    LinearLayout llSubTitle;
    @InjectView(R.id.ll_sawtooth)
    LinearLayout llSawtooth;
    @InjectView(R.id.ll_title_line)
    LinearLayout llLine;
    @InjectView(R.id.ll_close)
    LinearLayout llClose;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;

    @InjectView(R.id.iv_close)
    ImageView ivClose;

    @InjectView(R.id.rl_wraper)
    RelativeLayout rlWraper;

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_choose_create);
        ButterKnife.inject(this);
        if (getIntent() != null) {
            long eventId = getIntent().getLongExtra("event_id", 0);
            stepIndex = getIntent().getIntExtra("index", 1);
            // An id of 0 is the default for a missing extra, so it counts as no event and nothing
            // is loaded.
            if (eventId != 0) {
                event = Event.load(Event.class, eventId);
            }
        }
        if (event == null) {
            ToastUtil.showShort(StepCreateChooseActivity.this, R.string.error_event_lose);
            finish();
        }
        // Both calls use the injected view fields, so ButterKnife.inject above has to come first.
        applyLayout();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        // The null check skips the popup call when getInstance returns null; the popup is
        // dismissed before super.onDestroy runs.
        EventDetailActivity detailActivity = EventDetailActivity.getInstance();
        if (detailActivity != null)
            detailActivity.dismissCoverPopup();
        super.onDestroy();
    }

    private void bindClickListeners() {
        final UIHelper uiHelper = UIHelper.getInstance();
        final StepCreateChooseActivity activity = this;
        // One listener serves all eleven clickable views and tells them apart by view id. A new
        // option therefore needs both a case here and a setOnClickListener call below.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Close");
                        StepCreateChooseActivity.this.finish();
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_prepare:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Preparation");
                        // The step editors get stepIndex and the event id. Finishing right after
                        // the start removes the chooser, so going back from the editor does not
                        // land on it.
                        uiHelper.startStepPrepareEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_flight:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Flight");
                        // Flight opens the flight import screen through a fresh
                        // UIHelper.getInstance() call instead of the cached uiHelper.
                        UIHelper.getInstance().startImportFlight(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_train:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Train");
                        uiHelper.startStepTrainEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_transport:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Transport");
                        uiHelper.startStepTransportEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_hotel:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Hotel");
                        uiHelper.startStepHotelEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_place:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Place");
                        uiHelper.startStepPlaceEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_restaurant:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Restaurant");
                        uiHelper.startStepRestaurantEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.iv_other:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Other");
                        uiHelper.startStepOtherEditByEvent(activity, stepIndex, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    // These cases match the ll_message and ll_copy containers rather than the
                    // ivMessage and ivCopy icons, because the listener is attached to the
                    // containers. These two calls pass the event id without stepIndex.
                    case R.id.ll_message:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Message_Import");
                        uiHelper.startMsgStepEdit(activity, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    case R.id.ll_copy:
                        AVAnalytics.onEvent(activity, "New_Step_Actions", "Copy");
                        uiHelper.startCopyEventChoose(activity, event.getId());
                        StepCreateChooseActivity.this.finish();
                        break;
                    default:
                        StepCreateChooseActivity.this.finish();
                        break;
                }

            }
        };
        ivPrepare.setOnClickListener(listener);
        ivFlight.setOnClickListener(listener);
        ivTrain.setOnClickListener(listener);
        ivTransport.setOnClickListener(listener);
        ivHotel.setOnClickListener(listener);
        ivPlace.setOnClickListener(listener);
        ivRestaurant.setOnClickListener(listener);
        ivOther.setOnClickListener(listener);
        ivClose.setOnClickListener(listener);
        llMessage.setOnClickListener(listener);
        llCopy.setOnClickListener(listener);
    }

    /**
     * Spreads four icons per row across the width and sets the vertical gaps from the spare
     * height. Example with a 1080 by 1920 px display, 30 px padding, 132 px icons and a 945 px
     * container height: screenWidth is 1020, leftMargin is (1020 - 528) / 5 = 98, and upMargin is
     * (1920 - 945) / 9 = 108. Each icon then gets 49 px on each side and each row 49 px of padding
     * per side, 1018 px in all. Integer division drops remainders, and a display shorter than the
     * container height makes upMargin negative.
     */
    private void applyLayout() {

        // Get the screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int parentPadding = BasicUiUtils.dip2px(this, 10.0f);
        int screenWidth = size.x - parentPadding * 2;
        int screenHeight = size.y;

        /** prepare parameters **/
        int ivSizeParam = BasicUiUtils.dip2px(this, 44.0f);
        // All sizes are converted from dp to pixels, so the arithmetic below works in the same
        // unit as the display size.
        int iv_side_param = BasicUiUtils.dip2px(this, 5.0f);
        int allContainerHeight = BasicUiUtils.dip2px(this, 315.0f);
        int leftMargin = screenWidth - ivSizeParam * 4;
        leftMargin = leftMargin / 5;
        int upMargin = screenHeight - allContainerHeight;
        // upMargin is used as the top padding of the three rows, the title, the title line, the
        // subtitle and the container, and as the wrapper's bottom padding.
        upMargin = upMargin / 9;
        // params1 is one object shared by all eight grid icons, so any later change to it affects
        // every one of them. Its vertical margins put iv_side_param above and below each icon.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ivSizeParam, ivSizeParam);
        params1.setMargins(leftMargin / 2, iv_side_param, leftMargin / 2, iv_side_param);
        // params2 gives the message and copy icons only a left margin of half the gap, and both
        // icons share it.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ivSizeParam, ivSizeParam);
        params2.setMargins(leftMargin / 2, 0, 0, 0);

        /** for the first row **/
        ivPrepare.setLayoutParams(params1);
        ivFlight.setLayoutParams(params1);
        ivTrain.setLayoutParams(params1);
        ivTransport.setLayoutParams(params1);
        llLineOne.setPadding(leftMargin / 2, upMargin, leftMargin / 2, 0);

        /** for the second row **/
        ivPlace.setLayoutParams(params1);
        ivRestaurant.setLayoutParams(params1);
        ivOther.setLayoutParams(params1);
        ivHotel.setLayoutParams(params1);
        llLineTwo.setPadding(leftMargin / 2, upMargin, leftMargin / 2, 0);

        /** for the third row **/
        ivMessage.setLayoutParams(params2);
        ivCopy.setLayoutParams(params2);
        llLineThree.setPadding(leftMargin / 2, upMargin, leftMargin / 2, 0);

        /** for the fourth part **/
        tvTitle.setPadding(0, upMargin, 0, 0);
        llLine.setPadding(0, upMargin, 0, 0);
        llSubTitle.setPadding(leftMargin, upMargin, leftMargin, 0);
        // The container's side padding is parentPadding, the same amount taken twice off the
        // display width at the start of the method.
        llContainer.setPadding(parentPadding, upMargin, parentPadding, 0);
        rlWraper.setPadding(0, 0, 0, upMargin);

        // Add icons
        ivPrepare.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Preparation"));
        ivFlight.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Flight"));
        ivHotel.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Hotel"));
        ivPlace.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Place"));
        ivRestaurant.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Restaurant"));
        ivTrain.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Train"));
        ivTransport.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Transport"));
        ivMessage.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Message"));
        ivCopy.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Copy"));
        ivClose.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, "Close"));
        // ivOther passes null as the category, unlike the named categories used for every other
        // icon.
        ivOther.setImageBitmap(ImageCacheUtils.getCategoryBitmap(this, null));
    }
}
