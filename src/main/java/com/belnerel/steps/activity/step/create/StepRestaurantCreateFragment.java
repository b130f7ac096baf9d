/*
 * Edits a restaurant step made of a name, an address, a phone number and a time range. Tapping the
 * name field opens a restaurant search screen, and its result comes back through onActivityResult
 * to fill all three fields. showStep reads the fields from the Step's StepRestaurant. buildStep
 * writes them into that StepRestaurant, creating one if needed, saves it after the time is applied
 * and attaches it to the Step. Every method after addSections uses the sections it creates.
 */
package com.belnerel.steps.activity.step.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.restaurant.SearchRestaurantActivity;
import com.belnerel.steps.activity.step.section.SectionFragment;
import com.belnerel.steps.activity.step.section.SectionTimeFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepRestaurant;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

public class StepRestaurantCreateFragment extends StepCreateFragment {
    private SectionTitleFragment titleSection;
    private SectionTimeFragment timeSection;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 changes the fields, and other results are ignored.
        switch (resultCode) {
            // result code 1: the search screen returned a restaurant
            case 1:
                if (data == null) return;

                Bundle bundle = data.getExtras();
                // A PoiItem fills the name, address and phone from its title, snippet and
                // telephone. Without one, the name stored under the "string" key is used and the
                // address and phone are cleared, so no values from an earlier pick remain.
                PoiItem item = (PoiItem) bundle.get("poi_item");
                if (item != null) {
                    titleSection.setFieldText(0, item.getTitle());
                    titleSection.setFieldText(1, item.getSnippet());
                    titleSection.setFieldText(2, item.getTel());
                } else {
                    String restaurantName = bundle.getString("string");
                    titleSection.setFieldText(0, restaurantName);
                    titleSection.setFieldText(1, null);
                    titleSection.setFieldText(2, null);
                }

                break;
        }
    }

    @Override
    protected void addSections() {
        super.addSections();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        titleSection = new SectionTitleFragment();
        titleSection.setLabel(R.string.restaurant_info);
        timeSection = new SectionTimeFragment();
        timeSection.setLabel(R.string.time);

        ft.add(R.id.ll_content, titleSection);
        ft.add(R.id.ll_content, timeSection);

        ft.commit();
    }

    @Override
    protected void setupItems() {
        final Context context = getActivity();

        // Fields are added in the order 0 name, 1 address, 2 phone, which matches the indexes used
        // elsewhere. Tapping the name starts the search screen with request code 1, and the
        // current name is passed as "default" when BasicUtils.judgeNotNull accepts it.
        titleSection.addClickableIconEditText(R.string.restaurant_name, StepIcon.RESTAURANT,
                context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchRestaurantActivity.class);
                        String text = titleSection.getFieldText(0);
                        if (BasicUtils.judgeNotNull(text))
                            intent.putExtra("default", text);
                        startActivityForResult(intent, 1);
                    }
                });
        titleSection.addIconEditText(R.string.restaurant_location, StepIcon.LOCATION, context);
        titleSection.addIconEditText(R.string.restaurant_phone, StepIcon.TELPHONE, context);

        // The time picker opens as soon as the time section reports that it has initialized.
        timeSection.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                timeSection.showTimePicker();
            }
        });
    }

    public void showStep(Step step) {
        StepRestaurant stepRestaurant = step.getStepRestaurant();
        // Without a StepRestaurant, only the time is restored.
        if (stepRestaurant != null && stepRestaurant.getName() != null)
            titleSection.setFieldText(0, stepRestaurant.getName());

        if (stepRestaurant != null && stepRestaurant.getAddress() != null)
            titleSection.setFieldText(1, stepRestaurant.getAddress());

        if (stepRestaurant != null && stepRestaurant.getTelephone() != null)
            titleSection.setFieldText(2, stepRestaurant.getTelephone());

        // The time state is restored even when the Step has no StepRestaurant.
        timeSection.restoreTimeState(step.getStartTime(), step.getStartTimeZoneName()
                , step.getEndTime(), step.getEndTimeZoneName(), step.getAllDay());
    }

    public Step buildStep(Step step) {
        FragmentActivity context = getActivity();

        String title = titleSection.getFieldText(0);
        // An empty name shows a toast and throws before the Step is touched.
        if (title.isEmpty()) {
            ToastUtil.showShort(context, R.string.error_title);
            throw new IllegalArgumentException("wrong time");
        }
        Step st = step == null ? new Step() : step;

        StepRestaurant stepRestaurant = st.getStepRestaurant();
        // An existing StepRestaurant is reused. The address and phone are always overwritten with
        // the field text, so an emptied field replaces the stored value.
        if (stepRestaurant == null) stepRestaurant = new StepRestaurant();

        stepRestaurant.setName(title);
        stepRestaurant.setAddress(titleSection.getFieldText(1));
        stepRestaurant.setTelephone(titleSection.getFieldText(2));

        // The StepRestaurant is saved only after the time section has updated st, and it is then
        // attached to the Step that call returned.
        st = timeSection.applyToStep(st, context);

        stepRestaurant.saveWithTime();
        st.setStepRestaurant(stepRestaurant);

        return st;
    }
}
