/*
 * Shows the details of one step inside a full-size FrameLayout with 8dp margins. newInstance packs
 * the step (Serializable), the checkout flag and, in the three-argument form, the black flag into
 * the arguments bundle. onCreate reads them back into fields, and onCreateView passes those fields
 * to a StepDetailView and wraps its view.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnerel.steps.activity.general.BaseView;
import com.belnerel.steps.model.local.Step;

public class StepDetailFragment extends Fragment {

    private Step step;

    private Context activity;

    private boolean checkout;

    private boolean black = false;

    public static StepDetailFragment newInstance(Step s, boolean checkout) {
        StepDetailFragment f = new StepDetailFragment();

        Bundle bdl = new Bundle();
        bdl.putSerializable("step", s);
        bdl.putBoolean("is_checkout", checkout);
        f.setArguments(bdl);
        return f;
    }

    /**
     * onCreate later overwrites both fields from the arguments bundle, so values set here survive
     * only if this is called after onCreate and before onCreateView.
     */
    public void setStepData(Step s, boolean checkout) {
        this.step = s;
        this.checkout = checkout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        step = (Step) getArguments().getSerializable("step");
        this.checkout = getArguments().getBoolean("is_checkout");
        // The two-argument newInstance never stores "is_black", so Bundle.getBoolean falls back to
        // false here.
        this.black = getArguments().getBoolean("is_black");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(param);

        // Converts 8dp to pixels for the current screen density, for example 16 pixels at a
        // density of 2.0.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // These margins are set on the same params object already attached to fl by
        // setLayoutParams.
        param.setMargins(pixels,pixels,pixels,pixels);

        fl.addView(createDetailView());
        return fl;
    }

    public static StepDetailFragment newInstance(Step s, boolean checkout, boolean black) {
        StepDetailFragment cd = new StepDetailFragment();

        Bundle bdl = new Bundle();
        bdl.putSerializable("step", s);
        bdl.putBoolean("is_checkout", checkout);
        bdl.putBoolean("is_black", black);
        cd.setArguments(bdl);

        return cd;
    }

    private View createDetailView() {

        // Uses the activity context captured in onCreate, so this must run after onCreate.
        BaseView sv = new StepDetailView(activity, step, checkout, black);
        return sv.getView();
    }

}
