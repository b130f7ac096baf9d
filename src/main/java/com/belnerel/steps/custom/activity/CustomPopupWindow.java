/*
 * A PopupWindow subclass that only declares a list, a title and a container for ButterKnife to
 * fill.
 */
package com.belnerel.steps.custom.activity;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.belnerel.steps.R;

/**
 * These fields stay null until a caller injects views into the instance.
 */
public class CustomPopupWindow extends PopupWindow {
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.tv_pop_title)
    TextView tvTitle;
    @InjectView(R.id.pop_layout)
    LinearLayout llPop;
}
