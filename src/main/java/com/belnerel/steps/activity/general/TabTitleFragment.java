/*
 * Shows a title bar with back and complete buttons and a left and right tab, where selecting one
 * tab restyles both. onCreateView inflates the layout, binds the views, draws white icon glyphs
 * into the two image views and then attaches click handlers, so methods that touch views need that
 * call to have run first. Back and complete clicks pass a click guard and notify an optional
 * listener; back then finishes the host activity. Tab clicks restyle the tabs and report a
 * position to an optional tab listener. Listeners are plain fields, so they can be set before or
 * after the view exists.
 */
package com.belnerel.steps.activity.general;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;

public class TabTitleFragment extends Fragment {

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Kept after onCreateView but not changed by any method here.
     */
    IconicFontDrawable backIcon;
    @InjectView(R.id.ll_complete)
    LinearLayout llComplete;
    @InjectView(R.id.iv_complete)
    ImageView ivComplete;
    /**
     * Kept so setCompleteIcon can change the glyph in place. It is null until onCreateView runs.
     */
    IconicFontDrawable completeIcon;
    @InjectView(R.id.tv_complete)
    TextView tvComplete;
    @InjectView(R.id.tv_left_tab)
    TextView tvLeftTab;
    @InjectView(R.id.tv_right_tab)
    TextView tvRightTab;
    /**
     * Each listener is optional, and a null one is skipped when its click happens.
     */
    private OnBackButtonClickListener backButtonListener;
    private OnCompleteButtonClickListener completeButtonListener;
    private OnTabClickListener tabClickListener;

    public TabTitleFragment() {
    }

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.canClick returns false, the whole click is dropped, including
                // the listener and the finish call.
                if (!CommonUtils.canClick()) {
                    return;
                }
                if (backButtonListener != null) {
                    backButtonListener.onBack();
                }
                // The activity finishes after onBack returns, whether or not a listener is set, so
                // a listener cannot stop the screen from closing.
                getActivity().finish();
            }
        });

        llComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.canClick()) {
                    return;
                }
                if (completeButtonListener != null) {
                    completeButtonListener.onComplete();
                }
            }
        });

        // Tab clicks do not use the canClick guard that the two buttons use.
        tvLeftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeftTab();
            }
        });

        tvRightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightTab();
            }
        });
    }

    /**
     * The selected tab gets a white background and theme-colored text. The other tab gets white
     * text and a look set by CommonMethod. selectRightTab mirrors this, so the two methods swap
     * which tab has the white background.
     */
    protected void selectLeftTab() {
        tvLeftTab.setBackgroundResource(R.drawable.expense_tab_left_white);
        tvLeftTab.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        CommonMethod.setChecklistRightTab(tvRightTab);
        tvRightTab.setTextColor(getResources().getColor(R.color.white));
    }

    protected void selectRightTab() {
        tvRightTab.setBackgroundResource(R.drawable.expense_tab_right_white);
        tvRightTab.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
        CommonMethod.setChecklistLeftTab(tvLeftTab);
        tvLeftTab.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_tab_title, container, false);
        ButterKnife.inject(this, view);

        Activity activity = getActivity();
        // Both glyphs are drawn in white and set as the image views' backgrounds.
        completeIcon = new IconicFontDrawable(activity);
        completeIcon.setIcon(StepIcon.OK);
        completeIcon.setIconColor(getResources().getColor(R.color.white));
        ivComplete.setBackground(completeIcon);

        backIcon = new IconicFontDrawable(activity);
        backIcon.setIcon(StepIcon.LEFT);
        backIcon.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(backIcon);

        // Runs after injection because setListeners dereferences the bound views.
        setListeners();

        return view;
    }

    // left tab is reported as position 1
    public void clickLeftTab() {
        // Public, so a host can select a tab in code; that path restyles the tabs and notifies the
        // listener the same way a tap does.
        selectLeftTab();
        if (tabClickListener != null) {
            tabClickListener.onTabClick(1);
        }
    }

    // right tab is reported as position 2
    public void clickRightTab() {
        selectRightTab();
        if (tabClickListener != null) {
            tabClickListener.onTabClick(2);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Before onCreateView, tvRightTab is null and the text is dropped, not kept for later.
     */
    public void setRightTabText(String text) {
        if (tvRightTab != null)
            tvRightTab.setText(text);
    }

    public void setCompleteButtonClickListener(OnCompleteButtonClickListener listener) {
        this.completeButtonListener = listener;
    }

    public void setBackButtonClickListener(OnBackButtonClickListener listener) {
        this.backButtonListener = listener;
    }

    public void setCompleteIcon(StepIcon icon) {
        // Before onCreateView the drawable does not exist yet and the requested glyph is ignored.
        if (completeIcon != null) {
            completeIcon.setIcon(icon);
        }
    }

    public void setLeftTabText(String text) {
        if (tvLeftTab != null) {
            // Like setRightTabText, this quietly ignores calls made before the view is bound.
            tvLeftTab.setText(text);
        }
    }

    public static interface OnBackButtonClickListener {
        public void onBack();
    }

    public static interface OnCompleteButtonClickListener {
        public void onComplete();
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
