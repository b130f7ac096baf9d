/*
 * A compound input that inflates a text box and a delete icon into this LinearLayout. A text
 * watcher shows the icon only while the trimmed text is non-empty and forwards every change to the
 * optional listener. Tapping the icon empties the box, which runs the watcher again and hides the
 * icon.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class EditTextWithDeleteButton extends LinearLayout {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    @InjectView(R.id.edit_text)
    EditText editText;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Optional; while null, text changes only toggle the icon.
     */
    private OnTextChangeListener listener;

    public EditTextWithDeleteButton(Context context) {
        super(context);
        setupViews(context);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so they
        // exist before ButterKnife looks them up.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.edit_text_with_delete, this);
        ButterKnife.inject(this, v);

        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(getContext());
        iconicFontDrawable.setIcon(StepIcon.DELETE);
        iconicFontDrawable.setIconColor(getResources().getColor(R.color.STEP_GREY_LIGHT));
        ivDelete.setBackground(iconicFontDrawable);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace alone counts as empty: "  " hides the icon and " a " shows it. No
                // visibility is set here before the first change.
                if (s.toString().trim().length() > 0) {
                    ivDelete.setVisibility(VISIBLE);
                } else {
                    ivDelete.setVisibility(GONE);
                }

                if (listener != null) {
                    // The listener receives the untrimmed text, unlike getText.
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs onTextChanged, which hides the icon and notifies the
                // listener with "".
                editText.setText("");
            }
        });
    }

    public String getText() {
        // Trimmed, so an all-space entry returns an empty string.
        return editText.getText().toString().trim();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }
}
