/*
 * Base for the step editor's sections: a labelled card whose content area holds the section's
 * rows. Subclasses add and remove rows through addView, addViewAt, removeView and removeViewAt,
 * which play a show or hide animation. A hidden view leaves the layout only when its animation
 * ends. The first onStart calls bindLabel, which subclasses extend to build their rows, and then
 * notifies the AfterInitListener. OnFragmentRemoveListener tells the host when a section wants to
 * be removed as a whole.
 */
package com.belnerel.steps.activity.step.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.anim.HideAnimation;
import com.belnerel.steps.activity.step.anim.ShowAnimation;
import com.belnerel.steps.activity.step.anim.StepAnimMethod;

public class SectionFragment extends Fragment {

    @InjectView(R.id.ll_content)
    LinearLayout llContent;

    @InjectView(R.id.ll_fragment)
    LinearLayout llFragment;

    @InjectView(R.id.tv_section_label)
    TextView tvSectionLabel;

    /**
     * Label resource held until bindLabel when setLabel is called before the fragment is added; 0
     * means no label.
     */
    private int labelResId = 0;

    /**
     * Makes sure rows are built and the init listener fires only on the first onStart, not each
     * time the fragment starts again.
     */
    private boolean started = false;

    protected AfterInitListener initListener;

    protected OnFragmentRemoveListener removeListener;

    /**
     * Appends to the content area; with isAnimated the view then plays the show animation.
     */
    public void addView(View view, boolean isAnimated) {
        if (view != null) {
            llContent.addView(view);
        }
        if (isAnimated)
            showView(view);
    }

    /**
     * Applies a label stored by setLabel before the fragment was added. Subclasses call super
     * first and then build their rows.
     */
    public void bindLabel() {
        if (labelResId > 0) {
            tvSectionLabel.setText(getResources().getString(labelResId));
        }
    }

    public void setLabel(int labelResId) {
        if (labelResId > 0) {
            if (isAdded()) {
                tvSectionLabel.setText(getResources().getString(labelResId));
            } else {
                this.labelResId = labelResId;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already bound the views, so bindLabel can use them here.
        if (!started) {
            started = true;
            bindLabel();
            if (initListener != null) {
                initListener.onAfterInit();
            }
        }
    }

    public void addViewAt(View view, int position, boolean isAnimated) {
        // A negative position adds nothing to the layout.
        if (view != null && position >= 0) {
            llContent.addView(view, position);
        }
        if (isAnimated)
            showView(view);
    }

    /**
     * Only starts the hide animation; the child stays counted by getChildCount until the animation
     * ends.
     */
    public void removeViewAt(int position) {
        View view = null;
        if (position <= getChildCount()) {
            view = llContent.getChildAt(position);
        }

        hideView(view);
    }

    private void showView(final View view) {
        StepAnimMethod.animateView(view, null, new ShowAnimation(view), 200L);
    }

    public void removeView(View view) {
        hideView(view);
    }

    /**
     * The child is removed in onAnimationEnd, not at once, which is why callers still see it in
     * the content area while it fades.
     */
    private void hideView(final View view) {
        StepAnimMethod.animateView(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (llContent != null)
                    llContent.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, new HideAnimation(view), 200L);
    }

    protected View getChildViewAt(int index) {
        return llContent.getChildAt(index);
    }

    /**
     * Counts only the content area's children, not the label.
     */
    protected int getChildCount() {
        return llContent.getChildCount();
    }

    public void setRemoveListener(OnFragmentRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setInitListener(AfterInitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Called by a subclass when its last row is cancelled, so the host can take the whole section
     * away.
     */
    public interface OnFragmentRemoveListener {
        public void remove();
    }

    public interface AfterInitListener {
        public void onAfterInit();
    }
}
