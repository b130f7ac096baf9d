/*
 * Binds an ItemCheckBoxViewHolder: first the inherited item-row fields, through the parent
 * holder's binder, then the check mark image. reset clears them in the same order, so every field
 * of the subclass holder is covered.
 */
package com.belnerel.steps.activity.step;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepCheckListViewAdapter$ItemCheckBoxViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final StepCheckListViewAdapter.ItemCheckBoxViewHolder target, Object source) {
        StepListViewAdapter$ItemViewHolder$$ViewInjector.inject(finder, target, source);
        target.ivCheck = (ImageView) finder.findRequiredView(source, R.id.iv_checkbox, "field 'ivCheck'");
    }

    public static void reset(StepCheckListViewAdapter.ItemCheckBoxViewHolder target) {
        StepListViewAdapter$ItemViewHolder$$ViewInjector.reset(target);
        target.ivCheck = null;
    }
}
