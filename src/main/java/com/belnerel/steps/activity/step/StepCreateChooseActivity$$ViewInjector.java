/*
 * Binds the views of the step-type chooser layout to the fields of StepCreateChooseActivity by
 * resource id, and clears them again. inject looks up each id in source through the finder and
 * casts the result to the field's widget type. reset nulls the same twenty-three fields, so the
 * activity no longer holds the views. inject has to run after the layout is in place, because
 * every lookup is made in source.
 */
package com.belnerel.steps.activity.step;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepCreateChooseActivity$$ViewInjector
{
    /**
     * findRequiredView fails instead of returning null when an id is absent from source, and the
     * quoted field text names the field in that failure. Each cast must match the widget type used
     * in the layout, or a ClassCastException is thrown here.
     */
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.step.StepCreateChooseActivity target, Object source)
    {
        target.ivPrepare = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_prepare, "field 'ivPrepare'");
        target.ivFlight = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_flight, "field 'ivFlight'");
        target.ivTrain = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_train, "field 'ivTrain'");
        target.ivTransport = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_transport, "field 'ivTransport'");
        target.ivHotel = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_hotel, "field 'ivHotel'");
        target.ivPlace = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_place, "field 'ivPlace'");
        target.ivRestaurant = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_restaurant, "field 'ivRestaurant'");
        target.ivOther = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_other, "field 'ivOther'");
        target.ivMessage = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
        target.ivCopy = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_copy, "field 'ivCopy'");
        target.llMessage = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
        target.llCopy = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_copy, "field 'llCopy'");
        target.llLineOne = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_line_one, "field 'llLineOne'");
        target.llLineTwo = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_line_two, "field 'llLineTwo'");
        target.llLineThree = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_line_three, "field 'llLineThree'");
        target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.llSubTitle = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_subtitle, "field 'llSubTitle'");
        target.llSawtooth = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_sawtooth, "field 'llSawtooth'");
        // llLine is bound to the id ll_title_line, not to an id built from its own name. Renaming
        // either side means changing this line and the matching @InjectView annotation in the
        // activity.
        target.llLine = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_title_line, "field 'llLine'");
        target.llClose = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_close, "field 'llClose'");
        target.llContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.ivClose = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.rlWraper = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_wraper, "field 'rlWraper'");
    }

    /**
     * Sets every field that inject filled back to null, in the same order. A field added to inject
     * must also be added here, or its view stays referenced after reset.
     */
    public static void reset(com.belnerel.steps.activity.step.StepCreateChooseActivity target)
    {
        target.ivPrepare = null;
        target.ivFlight = null;
        target.ivTrain = null;
        target.ivTransport = null;
        target.ivHotel = null;
        target.ivPlace = null;
        target.ivRestaurant = null;
        target.ivOther = null;
        target.ivMessage = null;
        target.ivCopy = null;
        target.llMessage = null;
        target.llCopy = null;
        target.llLineOne = null;
        target.llLineTwo = null;
        target.llLineThree = null;
        target.tvTitle = null;
        target.llSubTitle = null;
        target.llSawtooth = null;
        target.llLine = null;
        target.llClose = null;
        target.llContainer = null;
        target.ivClose = null;
        target.rlWraper = null;
    }
}
