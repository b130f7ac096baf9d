package com.belnerel.steps.thirdParty.swipeback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an activity's decor content in a SwipeBackLayout: create it in onCreate, attach in
 * onPostCreate (after setContentView).
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
