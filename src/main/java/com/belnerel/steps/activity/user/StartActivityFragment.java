/*
 * Builds one page of the older start pager as a plain view tree rather than from a layout file.
 * newInstance stores the page number in the fragment's arguments, and onCreate reads it back and
 * keeps the host activity as the context. onCreateView wraps the page view chosen by
 * createPageView in a full-size FrameLayout with an 8dp margin.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public class StartActivityFragment extends Fragment {
    private int position;
    private Context context;

    public static StartActivityFragment newInstance(int position) {
        StartActivityFragment targetFragment = new StartActivityFragment();

        // Keeping the position in arguments rather than only in a field lets it survive system
        // recreation of the fragment; a fragment built without newInstance has no arguments for
        // onCreate to read.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        targetFragment.setArguments(bundle);

        return targetFragment;
    }

    private View createStartView() {
        return new StartMainView(this.context).getView();
    }

    private View createRegisterView() {
        return new RegisterMainView(this.context).getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();

        Bundle bundle = getArguments();
        position = bundle.getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        FrameLayout layout = new FrameLayout(this.context);
        layout.setLayoutParams(lp);
        // Converts 8dp to pixels for the current screen, for example 16 px at a density of 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        lp.setMargins(margin, margin, margin, margin);

        View view = createPageView(position, lp);
        layout.addView(view, lp);

        return layout;
    }

    // pages: 0 = start, 1 = login, 2 = register
    private View createPageView(int position, FrameLayout.LayoutParams layoutParams) {
        // Positions other than 0–2 leave the view null; StartFragmentActivity's adapter only asks
        // for 0–2 because its count is 3.
        View view = null;

        switch (position) {
            case 0:
                view = createStartView();
                break;
            case 1:
                view = createLoginView();
                break;
            case 2:
                view = createRegisterView();
                break;
            default:
                break;
        }

        return view;
    }

    private View createLoginView() {
        return new LoginMainView(this.context).getView();
    }
}
