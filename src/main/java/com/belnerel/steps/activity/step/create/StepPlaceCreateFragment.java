/*
 * Edits a place step made of a place name, an address and a time range. Tapping the name field
 * opens a place search screen, and the picked result comes back through onActivityResult to fill
 * the name and address fields. buildStep stores the name and address on the Step's StepPlace,
 * creating one when there is none, then saves it and attaches it to the Step. The sections are
 * created in addSections and used by every later method, so that method has to run before the
 * others.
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
import com.belnerel.steps.activity.step.place.SearchPlaceActivity;
import com.belnerel.steps.activity.step.section.SectionFragment;
import com.belnerel.steps.activity.step.section.SectionTimeFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepPlace;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

public class StepPlaceCreateFragment extends StepCreateFragment {
    private SectionTitleFragment titleSection;
    private SectionTimeFragment timeSection;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 changes the fields, and any other result leaves them as they are.
        switch (resultCode) {
            // result code 1: the search screen returned a place
            case 1:
                if (data == null) return;

                Bundle bundle = data.getExtras();
                // A search hit carries a PoiItem whose title and snippet fill the name and
                // address. Without one, only the name stored under the "string" key is used and
                // the address field is cleared.
                PoiItem item = (PoiItem) bundle.get("poi_item");
                if (item != null) {
                    titleSection.setFieldText(0, item.getTitle());
                    titleSection.setFieldText(1, item.getSnippet());
                } else {
                    String placeName = bundle.getString("string");
                    titleSection.setFieldText(0, placeName);
                    titleSection.setFieldText(1, null);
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
        titleSection.setLabel(R.string.place_info);

        timeSection = new SectionTimeFragment();
        timeSection.setLabel(R.string.time);

        ft.add(R.id.ll_content, titleSection);
        ft.add(R.id.ll_content, timeSection);

        ft.commit();
    }

    @Override
    protected void setupItems() {
        final Context context = getActivity();

        // Field 0 is the place name. Tapping it starts the search screen with request code 1, and
        // the current text is passed as "default" when BasicUtils.judgeNotNull accepts it.
        titleSection.addClickableIconEditText(R.string.place_name, StepIcon.PLACE,
                context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchPlaceActivity.class);
                        String text = titleSection.getFieldText(0);
                        if (BasicUtils.judgeNotNull(text))
                            intent.putExtra("default", text);
                        startActivityForResult(intent, 1);
                    }
                });

        titleSection.addIconEditText(R.string.place_location, StepIcon.LOCATION,
                context);


        // As soon as the time section reports that it has initialized, its time picker is shown.
        timeSection.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                timeSection.showTimePicker();
            }
        });
    }

    public void showStep(Step step) {
        StepPlace stepPlace = step.getStepPlace();

        // The name field takes the Step's title, and the address field takes the StepPlace's
        // address rather than the Step's own location.
        if (step.getTitle() != null)
            titleSection.setFieldText(0, step.getTitle());

        // Without a StepPlace, the address is not restored.
        if (stepPlace != null && stepPlace.getAddress() != null)
            titleSection.setFieldText(1, stepPlace.getAddress());

        timeSection.restoreTimeState(step.getStartTime(), step.getStartTimeZoneName()
                , step.getEndTime(), step.getEndTimeZoneName(), step.getAllDay());
    }

    public Step buildStep(Step step) {
        FragmentActivity context = getActivity();

        String title = titleSection.getFieldText(0);
        // An empty name shows a toast and throws before the Step or its StepPlace is touched.
        if (title.isEmpty()) {
            ToastUtil.showShort(context, R.string.error_title);
            throw new IllegalArgumentException("wrong time");
        }
        String location = titleSection.getFieldText(1);

        Step st = step == null ? new Step() : step;

        StepPlace stepPlace = st.getStepPlace();
        // An existing StepPlace is reused. Its name always follows the name field, while an empty
        // address field keeps the address it already had.
        if (stepPlace == null) stepPlace = new StepPlace();

        stepPlace.setName(title);
        if (!location.isEmpty()) stepPlace.setAddress(location);

        st = timeSection.applyToStep(st, context);

        // The StepPlace is saved only after the time section has updated st, and it is then
        // attached to the Step that call returned.
        stepPlace.saveWithTime();
        st.setStepPlace(stepPlace);

        return st;
    }
}
