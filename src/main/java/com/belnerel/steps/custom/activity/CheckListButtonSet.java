/*
 * A compound view offering two actions, adding a checklist and importing one. initView inflates
 * the layout into this LinearLayout, lets ButterKnife fill the annotated fields, and then colours
 * the icon drawables and labels with the theme colour from CommonMethod. Clicks on the two rows go
 * to listeners that callers can set at any time. Because each click handler checks its listener
 * for null, a click before a listener is set does nothing.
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

public class CheckListButtonSet extends LinearLayout {
    /**
     * Filled by CheckListButtonSet$$ViewInjector, so these fields stay package-private and cannot
     * be final.
     */
    @InjectView(R.id.ll_import_line)
    LinearLayout llImport;
    @InjectView(R.id.ll_new_line)
    LinearLayout llNewLine;
    @InjectView(R.id.iv_add_checklist)
    ImageView ivAdd;
    @InjectView(R.id.iv_import)
    ImageView ivImport;
    @InjectView(R.id.tv_add_checklist)
    TextView tvAddChecklist;
    @InjectView(R.id.tv_import)
    TextView tvImport;

    /**
     * Optional. A null listener makes the import row ignore clicks.
     */
    private OnImportClickListener importListener;
    private OnNewLineClickListener newLineListener;

    /**
     * The constructor used when the view is inflated from XML.
     */
    public CheckListButtonSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckListButtonSet(Context context) {
        super(context);
        initView(context);
    }

    public void setOnImportClickListener(OnImportClickListener listener) {
        importListener = listener;
    }

    public void setOnNewLineClickListener(OnNewLineClickListener listener) {
        newLineListener = listener;
    }

    /**
     * The layout is inflated with this as its root, so its children become children of this view
     * and ButterKnife can find them by id.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.check_list_button_set, this);
        ButterKnife.inject(this, view);

        IconicFontDrawable addButton = new IconicFontDrawable(context);
        addButton.setIcon(StepIcon.PLUS);
        // getColor receives a resource id from getThemeColor, so each tint follows whichever theme
        // colour that call returns at construction time.
        addButton.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        // Each icon is set as the ImageView background rather than its image source.
        ivAdd.setBackground(addButton);

        IconicFontDrawable importButton = new IconicFontDrawable(context);
        importButton.setIcon(StepIcon.IMPORT);
        importButton.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivImport.setBackground(importButton);

        tvAddChecklist.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        tvImport.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));

        // The whole new-line row takes the click, not only its icon.
        llNewLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newLineListener != null) {
                    newLineListener.onNewLineClick();
                }
            }
        });

        llImport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (importListener != null) {

                    importListener.onImportClick();
                }
            }
        });
    }

    public interface OnImportClickListener {
        public void onImportClick();
    }

    public interface OnNewLineClickListener {
        public void onNewLineClick();
    }
}
