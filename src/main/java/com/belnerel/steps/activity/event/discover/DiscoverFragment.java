/*
 * Hosts one discover tab. newInstance puts the tab position into the arguments, onCreate reads it,
 * and onCreateView wraps the matching event view in a full-size FrameLayout with an 8 dp margin on
 * every side. Position 0 builds the latest-events view and position 1 the hottest-events view.
 * Each of those view objects builds its layout in its constructor and returns its root through
 * getView.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 发现页面的fragment
 *
 * position 0 最新
 * position 1 最热
 *
 */
public class DiscoverFragment extends Fragment {
    private Context context;
    private int position;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // getArguments is null unless the fragment came from newInstance.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(fl);
        // 8 dp converted to pixels for this screen, for example 16 px at density 2.0; the same
        // value is used for all four margins.
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int topMargin = rightMargin;
        int bottomMargin = rightMargin;
        int leftMargin = rightMargin;
        fl.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // The same params object is used for the frame and for the child, so the child gets the
        // margins.
        frameLayout.addView(createPageView(position,fl), fl);
        return frameLayout;
    }

    /**
     * 返回0页面 最新活动 返回1页面 最热活动
     * @param position
     * @param fl
     * @return
     */
    private View createPageView(int position, FrameLayout.LayoutParams fl) {
        // Any position other than 0 or 1 leaves view null.
        View view = null;
        switch (position){
            case 0:
                view = createLatestView();
                break;
            case 1:
                view = createHotestView();
                break;
        }
        return view;
    }


    private View createHotestView() {
        EventHotestView eventHotestView = new EventHotestView(context);
        return eventHotestView.getView();
    }

    private View createLatestView() {
        EventLastestView eventLastestView = new EventLastestView(context);
        return eventLastestView.getView();
    }

    public static DiscoverFragment newInstance(int position) {
        DiscoverFragment discoverFragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        discoverFragment.setArguments(bundle);
        return discoverFragment;
    }



}
