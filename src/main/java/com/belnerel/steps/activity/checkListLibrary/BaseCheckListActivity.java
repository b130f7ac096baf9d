/*
 * Base screen for the checklist library. It builds a layout with a title bar and two tabs, one for
 * items and one for groups, and wires the tab clicks and the title's complete button to methods
 * that subclasses can override. onCreate runs initView and then bindListeners, unless
 * isInitEnabled returns false. The title helpers only work after setupContentView has stored
 * titleFragment.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.CommonMethod;

public class BaseCheckListActivity extends BaseSwipeBackFragmentActivity {
    @InjectView(R.id.tv_check_item)
    TextView tvCheckListItemTab;
    @InjectView(R.id.tv_check_group)
    TextView tvCheckListGroupTab;
    @InjectView(R.id.ll_tab)
    LinearLayout llTab;
    @InjectView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * This stays null until setupContentView runs, so setTitle, setRightIcon and setLeftIcon fail
     * if they are called before initView.
     */
    TitleFragment titleFragment;

    protected void setTitle(String title) {
        titleFragment.setTitle(title);
    }

    protected void setRightIcon(StepIcon icon) {
        titleFragment.setCompleteIcon(icon);
    }

    protected void setLeftIcon(StepIcon icon) {
        titleFragment.setBackIcon(icon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns false, neither the views nor the listeners are set up, and the
        // subclass must build both itself.
        if (!isInitEnabled()) {
            return;
        }
        initView();
        // Listeners are bound after initView because they use the injected tabs and titleFragment.
        bindListeners();
    }

    protected void bindListeners() {
        tvCheckListItemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItemTab();
            }
        });
        tvCheckListGroupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroupTab();
            }
        });
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                onCompleteClick();
            }
        });
    }

    /**
     * The default does nothing when the complete button is pressed; subclasses override it to act
     * on that press.
     */
    protected void onCompleteClick() {

    }

    // Subclasses may return false to skip building the views in onCreate
    protected boolean isInitEnabled() {
        return true;
    }

    protected void initView() {
        setupContentView();

    }

    protected void setupContentView() {
        setContentView(R.layout.activity_base_checklist);
        // Injection must follow setContentView, and the fragment lookup below also needs the
        // inflated layout.
        ButterKnife.inject(this);
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.checklist_library));
        titleFragment.setCompleteIcon(StepIcon.EDIT);
    }

    /**
     * The checklist layouts have no footer bar, so there is nothing to show or hide.
     */
    protected void setFooterVisible(boolean visible) {
    }

    /**
     * This only ever sets the tab bar to visible; nothing here hides it again.
     */
    protected void showTabs() {
        llTab.setVisibility(View.VISIBLE);
    }

    /**
     * The item tab gets the white left-tab background with theme-coloured text, while the group
     * tab is restyled by CommonMethod and given white text, so exactly one tab looks active.
     */
    protected void selectItemTab() {
        tvCheckListItemTab.setBackgroundResource(R.drawable.expense_tab_left_white);
        tvCheckListItemTab.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        CommonMethod.setChecklistRightTab(tvCheckListGroupTab);
        tvCheckListGroupTab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * This mirrors selectItemTab: the group tab takes the white right-tab background and theme
     * colour, and the item tab returns to its inactive style with white text.
     */
    protected void selectGroupTab() {
        tvCheckListGroupTab.setBackgroundResource(R.drawable.expense_tab_right_white);
        tvCheckListGroupTab.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        CommonMethod.setChecklistLeftTab(tvCheckListItemTab);
        tvCheckListItemTab.setTextColor(getResources().getColor(R.color.white));
    }

}
