/*
 * Shows a line of text with a check icon that toggles between checked and unchecked when its row
 * is tapped. The state lives in the icon view's tag as a Boolean. setCheckedState and
 * setUncheckedState write it, and getCheckState, getData and the click handler read it back.
 * Checking swaps the icon, strikes the text through and greys it; unchecking restores the plain
 * look. A read-only instance ignores taps but can still be changed through setData.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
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
import com.belnerel.steps.model.transientObject.CheckListItem;

/**
 * 带复选框的文本
 */
public class TextViewWithCheckBox extends LinearLayout {
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.iv_checkbox)
    ImageView checkBox;
    @InjectView(R.id.ll_check_box)
    LinearLayout llCheckBox;

    /**
     * Both drawables are built once in initView and swapped on the icon, rather than one drawable
     * being recoloured.
     */
    IconicFontDrawable checkedDrawable, uncheckedDrawable;
    /**
     * Only the boolean constructor sets this; the XML constructor leaves the view editable.
     */
    boolean readOnly = false;
    /**
     * Must be assigned before initView runs, because initView ends with setUncheckedState, which
     * reads a colour from it.
     */
    Resources resources;

    private OnCustomCheckedChangeListener checkedChangeListener;

    /**
     * The tag is set to false in initView, before any caller can reach this.
     */
    public boolean getCheckState() {
        return (boolean) checkBox.getTag();
    }

    public interface OnCustomCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    public CheckListItem getData() {
        CheckListItem data = new CheckListItem();
        data.setContent(getText());
        data.setChecked(getCheckState());
        return data;
    }

    public String getText() {
        return tvContent.getText().toString().trim();
    }

    /**
     * Sets the state directly without notifying the listener, unlike a tap.
     */
    public void setData(String content, boolean isChecked) {

        tvContent.setText(content);
        if (isChecked)
            setCheckedState();
        else
            setUncheckedState();
    }

    public void setOnCustomCheckedChangeListener(OnCustomCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }


    /**
     * @param isReadOnly 设置view为只读模式
     */
    public TextViewWithCheckBox(Context context, boolean isReadOnly) {
        super(context);
        this.readOnly = isReadOnly;

        resources = context.getResources();

        initView(context);
    }

    public TextViewWithCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources = context.getResources();

        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.text_view_with_check_box, this);
        ButterKnife.inject(this, rootView);

        uncheckedDrawable = new IconicFontDrawable(context);
        uncheckedDrawable.setIcon(StepIcon.UNCHECKED);
        uncheckedDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));

        checkedDrawable = new IconicFontDrawable(context);
        checkedDrawable.setIcon(StepIcon.CHECKED);
        checkedDrawable.setIconColor(getResources().getColor(R.color.STEP_GREY_LIGHT));

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // In read-only mode a tap neither toggles the state nor reaches the listener.
                if (readOnly) return;

                if (!(boolean) checkBox.getTag()) {
                    setCheckedState();
                } else {
                    setUncheckedState();
                }
                // The listener gets the new state, read back from the tag after the toggle.
                if (checkedChangeListener != null)
                    checkedChangeListener.onCheckedChanged((boolean) checkBox.getTag());
            }
        };

        llCheckBox.setOnClickListener(onClickListener);

        // Every instance starts unchecked, which also puts a Boolean into the tag.
        setUncheckedState();

    }

    private void setUncheckedState() {
        checkBox.setBackground(uncheckedDrawable);
        checkBox.setTag(false);
        // Clearing all paint flags removes the strike-through and also the anti-alias flag that
        // setCheckedState adds.
        tvContent.setPaintFlags(0);
        tvContent.setTextColor(resources.getColor(R.color.STEP_DETAIL_TEXT_COLOR));
    }

    private void setCheckedState() {
        checkBox.setBackground(checkedDrawable);
        checkBox.setTag(true);
        tvContent.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvContent.setTextColor(resources.getColor(R.color.STEP_GREY_LIGHT));


    }
}
