/*
 * A text field with a red delete icon beside it. initView inflates the layout into this
 * LinearLayout, binds the views with ButterKnife, draws the icon and routes its clicks to an
 * optional listener. getText and setText wrap the inner EditText, and focusEdit moves focus into
 * it.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;

/**
 * The icon only notifies the listener and does not clear the text itself.
 */
public class EditTextWithCheckBox extends LinearLayout {
    @InjectView(R.id.edit_text)
    EditText editText;
    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;

    private OnCancelClickListener cancelListener;

    public EditTextWithCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditTextWithCheckBox(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Leading and trailing whitespace is trimmed, so input of only spaces comes back as an empty
     * string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void focusEdit() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    /**
     * A null text leaves the current contents unchanged instead of clearing them.
     */
    public void setText(String text) {
        if (text != null) {
            editText.setText(text);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.edit_text_with_checkbox, this);
        ButterKnife.inject(this, view);

        IconicFontDrawable drawable = new IconicFontDrawable(context);
        drawable.setIcon(StepIcon.DELETE);
        // The icon colour is the fixed STEP_RED resource, not the theme colour.
        drawable.setIconColor(context.getResources().getColor(R.color.STEP_RED));
        ivCancel.setBackground(drawable);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click with no listener set does nothing.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public interface OnCancelClickListener {
        public void onCancel();
    }
}
