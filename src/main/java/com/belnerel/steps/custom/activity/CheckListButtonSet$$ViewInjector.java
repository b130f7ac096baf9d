/*
 * Binds the six views of a CheckListButtonSet from its inflated layout and clears them again.
 * inject looks up each id in source through the ButterKnife finder and casts it into the target's
 * package-private field. findRequiredView fails with the quoted field name when an id is absent.
 * reset sets every bound field back to null.
 */
package com.belnerel.steps.custom.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class CheckListButtonSet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.CheckListButtonSet target, Object source) {
    target.llImport = (LinearLayout) finder.findRequiredView(source, R.id.ll_import_line, "field 'llImport'");
    target.llNewLine = (LinearLayout) finder.findRequiredView(source, R.id.ll_new_line, "field 'llNewLine'");
    target.ivAdd = (ImageView) finder.findRequiredView(source, R.id.iv_add_checklist, "field 'ivAdd'");
    target.ivImport = (ImageView) finder.findRequiredView(source, R.id.iv_import, "field 'ivImport'");
    target.tvAddChecklist = (TextView) finder.findRequiredView(source, R.id.tv_add_checklist, "field 'tvAddChecklist'");
    target.tvImport = (TextView) finder.findRequiredView(source, R.id.tv_import, "field 'tvImport'");
  }

  public static void reset(com.belnerel.steps.custom.activity.CheckListButtonSet target) {
    target.llImport = null;
    target.llNewLine = null;
    target.ivAdd = null;
    target.ivImport = null;
    target.tvAddChecklist = null;
    target.tvImport = null;
  }
}
