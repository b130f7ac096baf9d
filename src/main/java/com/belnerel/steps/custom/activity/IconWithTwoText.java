/*
 * A row with a theme-colored font icon, a theme-colored label and a content text, all fixed at
 * construction. The only constructor takes the icon and both texts with no AttributeSet, so the
 * view can only be created in code.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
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

public class IconWithTwoText extends LinearLayout{

    @InjectView(R.id.iv_icon)
    ImageView ivIcon;
    @InjectView(R.id.tv_label)
    TextView tvLabel;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    public IconWithTwoText(Context context, StepIcon icon, String label, String content) {
        super(context);
        bindViews(context, icon, label, content);
    }

    private void bindViews(Context context, StepIcon icon, String label, String content) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.icon_with_two_text, this);
        ButterKnife.inject(this, view);

        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context, icon);
        // getThemeColor is used as a color resource id and resolved for both the icon and the
        // label, so the two match.
        iconicFontDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivIcon.setBackground(iconicFontDrawable);

        tvLabel.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        tvLabel.setText(label);
        tvContent.setText(content);
    }
}
