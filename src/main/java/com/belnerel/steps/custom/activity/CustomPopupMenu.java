/*
 * A PopupWindow subclass that only declares the llPop field for ButterKnife.
 */
package com.belnerel.steps.custom.activity;

import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.InjectView;

import com.belnerel.steps.R;

/**
 * llPop is filled only when a caller runs ButterKnife injection on an instance.
 */
public class CustomPopupMenu extends PopupWindow {
    @InjectView(R.id.pop_layout)
    LinearLayout llPop;
}
