/*
 * Builds a title bar with a title, a back button and a complete button on a support-library
 * Fragment. onCreateView inflates the layout and binds the views. It then sets white OK and CANCEL
 * glyphs, paints the bar and both button areas in the theme color and attaches click handlers, so
 * setters that touch views need that call to have run first. A back click passes a click guard,
 * notifies an optional listener and finishes the host activity. A complete click only notifies its
 * listener. The rest of the methods adjust title text, icons, sizes and visibility.
 */
package com.belnerel.steps.activity.general;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;

public class TitleFragment extends Fragment {

    @InjectView(R.id.rl_title)
    RelativeLayout rlTitle;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Kept so setBackIcon can change the glyph in place. It is null until onCreateView runs.
     */
    IconicFontDrawable backIcon;
    @InjectView(R.id.ll_complete)
    LinearLayout llComplete;
    @InjectView(R.id.iv_complete)
    ImageView ivComplete;
    /**
     * Kept for setCompleteIcon and null until onCreateView runs.
     */
    IconicFontDrawable completeIcon;
    @InjectView(R.id.tv_complete)
    TextView tvComplete;
    private OnBackButtonClickListener backButtonListener;
    private OnCompleteButtonClickListener completeButtonListener;

    public TitleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title, parent, false);
        ButterKnife.inject(this, view);

        FragmentActivity activity = getActivity();
        completeIcon = new IconicFontDrawable(activity);
        completeIcon.setIcon(StepIcon.OK);
        completeIcon.setIconColor(getResources().getColor(R.color.white));
        ivComplete.setBackground(completeIcon);

        backIcon = new IconicFontDrawable(activity);
        backIcon.setIcon(StepIcon.CANCEL);
        backIcon.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(backIcon);

        // The theme color is read once here, so these backgrounds keep the color that was current
        // when the view was created.
        rlTitle.setBackgroundColor(getResources().getColor(CommonMethod.getThemeColor()));
        llBack.setBackgroundColor(getResources().getColor(CommonMethod.getThemeColor()));
        llComplete.setBackgroundColor(getResources().getColor(CommonMethod.getThemeColor()));

        setListeners();

        return view;
    }

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.canClick returns false, the click is dropped entirely,
                // including finish.
                if (!CommonUtils.canClick()) {
                    return;
                }
                if (backButtonListener != null) {
                    backButtonListener.onBack();
                }
                // Finishes after onBack returns, whether or not a listener is set.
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

    }

    public void setBackButtonClickListener(OnBackButtonClickListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    public void setCompleteIcon(StepIcon icon) {
        if (completeIcon != null) {
            completeIcon.setIcon(icon);
        }
    }

    public void setCompleteButtonClickListener(OnCompleteButtonClickListener listener) {
        this.completeButtonListener = listener;
    }

    public void setTitle(CharSequence title) {
        // An empty title leaves the previous text in place. tvTitle has no null check, so this
        // needs onCreateView to have run.
        if (!title.toString().isEmpty()) {
            tvTitle.setText(title);
        }
    }


    /**
     * Hides only the icon. llComplete keeps its click handler, so the complete listener can still
     * fire.
     */
    public void hideCompleteButton() {
        ivComplete.setVisibility(View.GONE);
    }


    public void setBackIcon(StepIcon icon) {
        if (backIcon != null) {
            backIcon.setIcon(icon);
        }
    }

    /**
     * size goes straight into LayoutParams, which take pixels. The params are changed and set back
     * so the view lays out again.
     */
    public void setBackIconSize(int size) {
        if (ivBack == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ivBack.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        ivBack.setLayoutParams(layoutParams);

    }

    public void hideBackButton() {
        ivBack.setVisibility(View.GONE);
    }

    public void setCompleteText(String text) {
        // The icon is hidden and the text shown in its place, inside the same clickable area.
        hideCompleteButton();

        tvComplete.setText(text);
        tvComplete.setVisibility(View.VISIBLE);
    }

    public static interface OnBackButtonClickListener {
        public void onBack();
    }

    public static interface OnCompleteButtonClickListener {
        public void onComplete();
    }
}
