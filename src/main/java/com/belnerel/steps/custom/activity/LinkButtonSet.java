/*
 * An add-link control: a plus icon and a label, both in the theme color, inside a clickable row.
 * Clicks on that row are forwarded as onNewLineClick to an optional listener. The listener is read
 * at click time, so it may be set after the view is built, and taps before that are ignored.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;

public class LinkButtonSet extends LinearLayout {

    @InjectView(R.id.iv_add_link)
    ImageView ivAdd;
    @InjectView(R.id.ll_new_link)
    LinearLayout llNewLink;
    @InjectView(R.id.tv_add_link)
    TextView tvAddLink;

    private OnNewLineClickListener listener;

    public LinkButtonSet(Context context) {
        super(context);
        setupViews(context);
    }

    public LinkButtonSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflating with this as root places the layout's views inside this LinearLayout before
        // ButterKnife binds them.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.link_button_set, this);
        ButterKnife.inject(this, view);

        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context);
        iconicFontDrawable.setIcon(StepIcon.PLUS);
        iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivAdd.setBackground(iconicFontDrawable);

        // Uses the same theme color resource as the icon so the label and icon match.
        tvAddLink.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));

        llNewLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewLineClick();
                }
            }
        });
    }

    public interface OnNewLineClickListener{
        void onNewLineClick();
    }

    /**
     * Replaces any earlier listener; passing null turns row taps into no-ops.
     */
    public void setOnNewLineClickListener(OnNewLineClickListener listener) {
        this.listener = listener;
    }
}
