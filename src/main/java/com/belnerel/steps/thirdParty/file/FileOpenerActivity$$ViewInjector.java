/*
 * Binds FileOpenerActivity's listView: inject finds the required R.id.list_view view in source and
 * casts it to ListView, and reset sets the field back to null.
 */
package com.belnerel.steps.thirdParty.file;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class FileOpenerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.thirdParty.file.FileOpenerActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
  }

  public static void reset(com.belnerel.steps.thirdParty.file.FileOpenerActivity target) {
    target.listView = null;
  }
}
