/*
 * Shows one attachment as a row with a themed document icon, its original file name and a red
 * delete icon. setAttachment stores the document for getAttachment and displays its name. Taps on
 * the delete icon go only to an optional listener set by the caller, and the view itself removes
 * nothing.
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
import com.belnerel.steps.model.local.Document;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

/**
 * Row showing one attached file with a cancel button
 */
public class StepFileView extends LinearLayout {
    /**
     * Null until setOnCancelClickListener is called, and taps are ignored while it is null.
     */
    private OnCancelClickListener cancelListener;
    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;
    @InjectView(R.id.iv_file)
    ImageView ivFile;
    @InjectView(R.id.tv_name)
    TextView tvName;
    private Document attachment;

    public StepFileView(Context context) {
        super(context);
        initView(context);
    }

    public StepFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public Document getAttachment() {
        return attachment;
    }

    /**
     * The attachment is stored even when it fails the check, so getAttachment returns exactly what
     * was passed. The name is only shown for a value that passes judgeNotNull; otherwise the
     * previous name stays.
     */
    public void setAttachment(Document attachment) {
        this.attachment = attachment;
        if(BasicUtils.judgeNotNull(attachment) && tvName !=null) {
            tvName.setText(attachment.getOriginalName());
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    private void initView(Context context) {
        // Inflates into this view first, because the injected fields must exist before the icons
        // and the listener below are applied.
        ButterKnife.inject(this, LayoutInflater.from(context).inflate(R.layout.step_file_view,this));
        IconicFontDrawable drawable = new IconicFontDrawable(context);
        drawable.setIcon(StepIcon.DELETE);
        drawable.setIconColor(context.getResources().getColor(R.color.STEP_RED));
        ivCancel.setBackground(drawable);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        IconicFontDrawable svgDrawable = new IconicFontDrawable(context);
        svgDrawable.setIcon(StepIcon.DOCUMENT);
        svgDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivFile.setBackground(svgDrawable);
    }
}
