/*
 * A text box paired with an icon-font icon, inflated into this LinearLayout. The drawable is kept
 * in a field so setIcon and setColor can change it after setup; it starts as the edit symbol in
 * the theme color. Setting a click listener turns the box into a tap target that cannot take
 * focus.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.Icon;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;

public class EditTextWithIcon extends LinearLayout {

    @InjectView(R.id.edit_text)
    EditText editText;
    @InjectView(R.id.iv_icon)
    View ivIcon;

    private IconicFontDrawable iconDrawable;

    public EditTextWithIcon(Context context) {
        super(context);
        setupViews(context);
    }

    public EditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.edit_text_with_icon, this);
        ButterKnife.inject(this, v);

        iconDrawable = new IconicFontDrawable(context);
        iconDrawable.setIcon(StepIcon.EDIT);
        // getThemeColor's result is passed to getColor, so it is used as a color resource id.
        iconDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivIcon.setBackground(iconDrawable);
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setColor(int color) {
        iconDrawable.setIconColor(color);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setIcon(Icon icon) {
        iconDrawable.setIcon(icon);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        editText.setFocusable(false);
        editText.setOnClickListener(listener);
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
