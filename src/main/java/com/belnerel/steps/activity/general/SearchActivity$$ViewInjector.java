/*
 * Binds SearchActivity's list, delete-button text field and name label to views by id, and reset
 * clears those three references again.
 */
package com.belnerel.steps.activity.general;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;

public class SearchActivity$$ViewInjector {

  /**
   * Each lookup fails with the quoted field name in its message if that id is not found in the
   * view.
   */
  public static void inject(ButterKnife.Finder finder, SearchActivity host, Object view) {
    host.listview = (ListView) finder.findRequiredView(view, R.id.list_view, "field 'listview'");
    host.editText = (EditTextWithDeleteButton) finder.findRequiredView(view, R.id.edit_text_with_delete, "field 'editText'");
    host.tvName = (TextView) finder.findRequiredView(view, R.id.tv_search_name, "field 'tvName'");
  }

  public static void reset(SearchActivity host) {
    host.listview = null;
    host.editText = null;
    host.tvName = null;
  }
}
