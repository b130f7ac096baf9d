/*
 * Binds the four views of EventCommentListActivity. inject finds the refresh list, the text field,
 * its container and the send button by id in source and casts each into its field;
 * findRequiredView fails on any missing id. reset sets all four fields back to null.
 */
package com.belnerel.steps.activity.event.comment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SwipyListView;

public class EventCommentListActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final EventCommentListActivity target, Object source)
    {
        target.swipyList = (SwipyListView) finder.findRequiredView(source, R.id.swipy_list, "field 'swipyList'");
        target.editText = (EditText) finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
        target.llEdittext = (LinearLayout) finder.findRequiredView(source, R.id.ll_edit_text, "field 'llEdittext'");
        target.btnSend = (Button) finder.findRequiredView(source, R.id.toolbox_btn_send, "field 'btnSend'");
    }

    /**
     * Clearing the fields drops the activity's references to the four views.
     */
    public static void reset(EventCommentListActivity target)
    {
        target.swipyList = null;
        target.editText = null;
        target.llEdittext = null;
        target.btnSend = null;
    }
}
