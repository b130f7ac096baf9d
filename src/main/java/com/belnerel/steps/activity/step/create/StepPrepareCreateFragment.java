/*
 * Edits a preparation step that has only a title. addSections puts one title section into the
 * normal content container, and setupItems adds its single title field. showStep copies the Step's
 * title into that field, and buildStep writes it back and sets the category to "Preparation".
 */
package com.belnerel.steps.activity.step.create;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.ui.ToastUtil;

public class StepPrepareCreateFragment extends StepCreateFragment {
    private SectionTitleFragment titleSection;

    @Override
    protected void addSections() {
        super.addSections();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        titleSection = new SectionTitleFragment();
        titleSection.setLabel(R.string.step_prepare);
        ft.add(R.id.ll_normal_content, titleSection);

        ft.commit();
    }

    @Override
    protected void setupItems() {
        FragmentActivity context = getActivity();

        titleSection.addIconEditText(R.string.title, StepIcon.TITLE, context);
    }

    public void showStep(Step step) {
        if (step.getTitle() != null)
            titleSection.setFieldText(0, step.getTitle());
    }

    public Step buildStep(Step step) {
        FragmentActivity context = getActivity();

        String title = titleSection.getFieldText(0);
        // An empty title shows a toast and returns null instead of throwing, and any given Step is
        // left untouched.
        if (title.isEmpty()) {
            ToastUtil.showShort(context, R.string.error_title);
            return null;
        }

        Step st = step == null ? new Step() : step;

        // The category is set on every save, so an existing Step that is edited here is also moved
        // into this category.
        st.setCategory("Preparation");
        st.setTitle(title);
        return st;
    }
}
