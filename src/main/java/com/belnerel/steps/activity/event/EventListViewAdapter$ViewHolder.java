/*
 * Holds a list row's title, info and background views, which the matching ButterKnife injector
 * assigns by resource id.
 */
package com.belnerel.steps.activity.event;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.belnerel.steps.R;

class EventListViewAdapter$ViewHolder {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_info)
    TextView tvInfo;
    @InjectView(R.id.iv_background)
    ImageView ivBackground;

}
