/*
 * Reuses the inherited step detail screen but turns its edit button into a copy action. Once the
 * parent's steps-ready hook runs, the button gets a white copy icon, and a click logs an analytics
 * event and starts the copy-to-event flow for the shown step by its id.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Step;

public class StepViewerActivity extends StepDetailActivity {

    @Override
    protected void onStepsReady() {
        final Context context = this;
        IconicFontDrawable iconDrawable = new IconicFontDrawable(this, StepIcon.COPY_EVENT);
        iconDrawable.setIconColor(Color.WHITE);
        ivEdit.setBackground(iconDrawable);

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early whenever isClickAllowed refuses the click.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }

                AVAnalytics.onEvent(StepViewerActivity.this, "Bar_Button_Actions", "Copy_Step");
                // The pager's current page is used directly as the index into steps, so both must
                // stay in the same order.
                int index = viewPager.getCurrentItem();
                Step currentStep = steps.get(index);
                UIHelper.getInstance().startMsgStepCopyToEvent(context, currentStep.getId());
            }
        });
    }

}
