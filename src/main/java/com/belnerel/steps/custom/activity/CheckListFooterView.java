/*
 * A footer row with a plus icon and a label that creates either a group or an item. It is built
 * only in code: the constructor takes a type, inflates the footer layout into itself and binds the
 * views with ButterKnife. The icon and text are tinted with the theme colour.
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

public class CheckListFooterView extends LinearLayout{
    @InjectView(R.id.tv_add)
    TextView tvAdd;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Type 1 labels the footer for creating a group, and any other value labels it for creating an
     * item.
     */
    public CheckListFooterView(Context context,int type){
        super(context);
        initView(context,type);
    }

    private void initView(Context context,int type){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View foot = inflater.inflate(R.layout.footer_add_check_list,this);
        ButterKnife.inject(this,foot);
        // The icon is passed in the drawable's constructor here rather than through setIcon.
        IconicFontDrawable addButton = new IconicFontDrawable(context, StepIcon.PLUS);
        addButton.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        ivAdd.setBackground(addButton);
        tvAdd.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));

        // Only the exact value 1 selects the group label. For example, 0 or 2 both give the item
        // label.
        if (type == 1) {
            //创建组
            tvAdd.setText(context.getString(R.string.check_list_group_create));
        }else {
            //创建项目
            tvAdd.setText(context.getString(R.string.check_list_item_create));
        }
    }
}
