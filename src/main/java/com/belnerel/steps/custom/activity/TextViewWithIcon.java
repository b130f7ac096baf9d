/*
 * Shows one line of text beside a font icon. It starts with an alarm icon in the theme colour and
 * a default alarm string. The constructor inflates the layout, binds the fields and builds the
 * icon drawable. setIcon, setColor and setText then change that drawable and text view in place.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.Icon;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;

/**
 * 带图标的文本
 */
public class TextViewWithIcon extends LinearLayout {
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.iv_icon)
    View ivIcon;

    /**
     * Attached once as the icon background, so setIcon and setColor change what is shown without
     * reattaching it.
     */
    private IconicFontDrawable iconDrawable;

    public String getText() {
        return tvContent.getText().toString();
    }

    /**
     * Passed straight to setIconColor, which initView feeds a resolved colour from getColor, so a
     * colour value is expected here.
     */
    public void setColor(int resColor) {
        iconDrawable.setIconColor(resColor);
    }

    public void setIcon(Icon icon) {
        Log.d("dana", "set icon");
        iconDrawable.setIcon(icon);
    }

    public void setText(String content) {
        tvContent.setText(content);
    }

    /**
     * Resolves the string resource first, then sets it as plain text.
     */
    public void setText(int resId) {
        String content = getResources().getString(resId);
        tvContent.setText(content);
    }

    public TextViewWithIcon(Context context) {
        super(context);

        initView(context);
    }

    public TextViewWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.text_view_with_icon, this);
        ButterKnife.inject(this, rootView);

        iconDrawable = new IconicFontDrawable(context);
        iconDrawable.setIcon(StepIcon.ALARM);
        iconDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivIcon.setBackground(iconDrawable);

        tvContent.setText(R.string.alarm_item_1);
    }

}
