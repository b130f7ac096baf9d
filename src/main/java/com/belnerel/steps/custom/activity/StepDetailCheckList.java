/*
 * Shows a step's checklist as one checkbox row per item under a clickable title, and saves each
 * check change back to the step as JSON. setData builds the rows. A row change runs
 * updateCheckState, and a title tap runs toggleExpanded, which flips an expanded flag kept by
 * DataUtils rather than in this view. When collapsed, checked rows are hidden. The rows in
 * llContainer are the only store of item state, so counts, title and saving all read them back.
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

import com.alibaba.fastjson.JSON;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.CheckListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面Section中包含多个checklistView
 */
public class StepDetailCheckList extends LinearLayout{
    @InjectView(R.id.ll_check_list_container)
    LinearLayout llContainer;
    @InjectView(R.id.ll_checklist_title)
    LinearLayout llTitle;
    @InjectView(R.id.tv_checklist_title)
    TextView tvTitle;
    @InjectView(R.id.iv_check_list_tag)
    ImageView ivTag;
    private IconicFontDrawable tagIcon;
    /**
     * Set by setData and read by updateCheckState, so setData must run before any row can change.
     */
    private Step step;

    public StepDetailCheckList(Context context) {
        super(context);
        initView(context);
    }

    public StepDetailCheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setData(List<CheckListItem> checkListItems, final Step step, final Context context) {
        // A null list returns early, leaving the old rows and the old step in place.
        if(checkListItems==null)
            return;
        this.step = step;
        boolean isTempStep = step.getRowStatus().equals("Temp");
        // Clears rows from an earlier call so that repeated setData calls do not stack duplicate
        // rows.
        llContainer.removeAllViewsInLayout();
        for(int i=0; i<checkListItems.size(); i++) {
            final TextViewWithCheckBox checkBox = new TextViewWithCheckBox(context, isTempStep);
            checkBox.setData(checkListItems.get(i).getContent(), checkListItems.get(i).isChecked());
            checkBox.setTag(i);
            checkBox.setOnCustomCheckedChangeListener(new TextViewWithCheckBox.OnCustomCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    updateCheckState(checkBox, isChecked);
                }
            });
            llContainer.addView(checkBox);
        }
        llTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        tvTitle.setText(getTitle());
        // Applies the stored expanded flag once the rows exist, so checked rows start hidden when
        // collapsed.
        setDataByState(DataUtils.getInstance().isCheckListExpanded(getContext()));
    }

    /**
     * Expanded shows every row. Collapsed only hides checked rows and leaves the rest as they are.
     * The argument is used as given and is not written back to DataUtils.
     */
    public void setDataByState(boolean isExpended) {
        if(isExpended) {
            for(int i=0; i < getCount(); i++) {
                llContainer.getChildAt(i).setVisibility(VISIBLE);
            }
        } else {
            for(int i=0; i < getCount(); i++) {
                TextViewWithCheckBox checkView = (TextViewWithCheckBox)llContainer.getChildAt(i);
                if(checkView.getData().isChecked()) {
                    checkView.setVisibility(GONE);
                }
            }
        }
    }

    private void initView(Context context) {
        ButterKnife.inject(this, LayoutInflater.from(getContext()).inflate(R.layout.step_detail_check_list,this));
        tagIcon = new IconicFontDrawable(context);
        tagIcon.setIcon(StepIcon.UP);
        tagIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivTag.setBackground(tagIcon);
    }

    /**
     * Rebuilds the full item list from every row in display order and stores it on the step as
     * JSON. Temp steps return first, so nothing is saved and the title is not refreshed. Example:
     * collapsed, checking the 2nd of 3 rows saves all 3 items, hides that row and shows (1/3) if
     * no other row is checked.
     */
    private void updateCheckState(TextViewWithCheckBox view, boolean isChecked) {
        boolean isTempStep = step.getRowStatus().equals("Temp");
        if(isTempStep) //temporary steps are not saved
            return;
        List<CheckListItem> newData = new ArrayList<>();
        for(int i=0; i<getCount(); i++) {
            newData.add(((TextViewWithCheckBox)llContainer.getChildAt(i)).getData());
        }
        step.setCheckListItems(JSON.toJSONString(newData));
        step.saveWithTime();
        if(isChecked && !DataUtils.getInstance().isCheckListExpanded(getContext())) {
            view.setVisibility(GONE);
        }

        tvTitle.setText(getTitle());
    }

    /**
     * Writes the inverted flag to DataUtils before getTitle runs, because getTitle reads the flag
     * back to choose its text and arrow icon.
     */
    public void toggleExpanded() {
        boolean isExpended = DataUtils.getInstance().isCheckListExpanded(getContext());
        if(isExpended) {
            DataUtils.getInstance().setCheckListExpanded(getContext(), false);
        } else {
            DataUtils.getInstance().setCheckListExpanded(getContext(), true);
        }
        isExpended = !isExpended;
        tvTitle.setText(getTitle());
        setDataByState(isExpended);
    }

    /**
     * Besides building the text, this sets the arrow icon to match the flag. Example: expanded
     * with 2 of 5 rows checked gives the hide_check_list string followed by "(2/5)".
     */
    private String getTitle() {
        if(DataUtils.getInstance().isCheckListExpanded(getContext())) {
            tagIcon.setIcon(StepIcon.UP);
            ivTag.setBackground(tagIcon);
            return getResources().getString(R.string.hide_check_list) +
                    "(" + getCheckedCount() + "/" + getCount() + ")";
        } else {
            tagIcon.setIcon(StepIcon.DOWN);
            ivTag.setBackground(tagIcon);
            return getResources().getString(R.string.show_check_list) +
                    "(" + getCheckedCount() + "/" + getCount() + ")";
        }
    }

    private int getCheckedCount() {
        int count = 0;
        for(int i=0; i<getCount(); i++) {
            if(((TextViewWithCheckBox)llContainer.getChildAt(i)).getCheckState()) {
                count++;
            }
        }
        return count;
    }

    private int getCount() {
        return llContainer.getChildCount();
    }
}
