/*
 * Provides an editable link entry with a title field, a URL field, a delete icon and a link icon.
 * Each constructor inflates the layout into this view and binds the fields in initView, before the
 * icons are built, since the icons need ivCancel and ivLink. Data comes in through setAttachment
 * and goes out through getLink. A tap on the delete icon is passed to the single registered
 * OnCancelClickListener.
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
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.model.transientObject.Link;

/**
 * Step 中Link 类型
 */
public class StepLinkView extends LinearLayout {
    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;
    @InjectView(R.id.iv_link)
    ImageView ivLink;
    @InjectView(R.id.edt_title)
    EditText edtTitle;
    @InjectView(R.id.edt_link)
    EditText edtLink;

    /**
     * Callback for taps on the delete icon; the view takes no other action on that tap.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private OnCancelClickListener cancelListener;


    public StepLinkView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Builds a new Link from the current text with surrounding whitespace trimmed, so blank fields
     * give empty strings.
     */
    public Link getLink() {
        Link link = new Link();
        link.setUrl(edtLink.getText().toString().trim());
        link.setTitle(edtTitle.getText().toString().trim());
        return link;
    }

    /**
     * A null link leaves both fields unchanged; otherwise both are overwritten.
     */
    public void setAttachment(Link link) {
        if (link != null) {
            edtTitle.setText(link.getTitle());
            edtLink.setText(link.getUrl());
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.step_link_view, this);
        ButterKnife.inject(this, rootView);
        // The delete icon uses the fixed red colour, while the link icon below follows the current
        // theme colour.
        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context);
        iconicFontDrawable.setIcon(StepIcon.DELETE);
        iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.STEP_RED));
        ivCancel.setBackground(iconicFontDrawable);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; a later setOnCancelClickListener call
                // replaces the earlier listener.
                if (cancelListener != null)
                    cancelListener.onCancelClick();
            }
        });

        iconicFontDrawable = new IconicFontDrawable(context);
        iconicFontDrawable.setIcon(StepIcon.LINK);
        iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivLink.setBackground(iconicFontDrawable);
    }


    public StepLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void focusTitle() {
        if (this.edtTitle != null)
            this.edtTitle.requestFocus();
    }
}
