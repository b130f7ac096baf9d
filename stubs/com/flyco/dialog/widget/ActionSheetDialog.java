/* Stand-in for FlycoDialog's ActionSheetDialog (not served by Maven Central): a list of actions at
   the bottom of the screen with a cancel row; item clicks go to an OnOperItemClickL. Only the
   members this app calls; views are built in code. */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActionSheetDialog extends NormalListDialog {

    /** The anchor view is not used: the sheet always opens at the bottom. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items);
        titleView.setBackgroundColor(0xFFEEEEEE);
        titleView.setTextColor(0xFF8F8F8F);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setTextColor(0xFF44A2FF);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setPadding(0, dp(14), 0, dp(14));
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        cancel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(lp));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.setBackgroundColor(Color.TRANSPARENT);
        listView.setBackgroundColor(Color.WHITE);
        root.addView(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
