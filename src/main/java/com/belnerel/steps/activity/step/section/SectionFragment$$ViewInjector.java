/*
 * Binds SectionFragment's three layout fields to their views by id from the given source, and
 * reset sets them back to null. ButterKnife.inject in onCreateView leads here. findRequiredView is
 * given a field description to name the field when a required view is missing.
 */
package com.belnerel.steps.activity.step.section;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class SectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.step.section.SectionFragment target, Object source) {
    target.llFragment = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_fragment, "field 'llFragment'");
    target.tvSectionLabel = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_section_label, "field 'tvSectionLabel'");
    target.llContent = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
  }

  public static void reset(com.belnerel.steps.activity.step.section.SectionFragment target) {
    target.llFragment = null;
    target.tvSectionLabel = null;
    target.llContent = null;
  }
}
