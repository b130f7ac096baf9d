/*
 * Binds and releases the five view fields of the user search screen. inject finds each required
 * view by id in the source and casts it into the target's field, including the SwipyListView under
 * list_view. reset sets them all back to null.
 */
package com.belnerel.steps.activity.user;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * 该类是SearchUserActivity的视图类，方便进行View Id绑定和回收
 */
public class SearchUserActivity$$ViewInjector{

    public static void inject(ButterKnife.Finder finder, com.belnerel.steps.activity.user.SearchUserActivity target, Object source) {
        target.ivIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.tvCancel = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.edtSearch = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
        target.llSearchBar = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_search_bar, "field 'llSearchBar'");
        // The field name swipyListView differs from the id list_view, so renaming either one means
        // changing this line as well.
        target.swipyListView = (com.belnerel.steps.activity.general.SwipyListView) finder.findRequiredView(source, R.id.list_view, "field 'swipyListView'");
    }

    public static void reset(com.belnerel.steps.activity.user.SearchUserActivity target) {
        target.ivIcon = null;
        target.tvCancel = null;
        target.edtSearch = null;
        target.llSearchBar = null;
        target.swipyListView = null;
    }

}
