/*
 * Renders one welcome page: a full-screen image loaded from a drawable resource, plus a
 * transparent button. On the last page that button opens the start screen and closes the hosting
 * WelcomeActivity. Page settings travel through the fragment's arguments, which newInstance writes
 * and onCreate reads back before onCreateView uses them.
 */
package com.belnerel.steps.activity.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;

public class WelcomeFragment extends Fragment
{
    private int imageViewId;
    private boolean activateStartButton;

    /**
     * The values go into the arguments bundle rather than straight into fields, so the framework
     * can restore them when it recreates the fragment. onCreate reads them back under the same two
     * keys.
     */
    public static WelcomeFragment newInstance(int imageViewId, boolean activateStartButton)
    {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image_view_id", imageViewId);
        bundle.putBoolean("activate_start_button", activateStartButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        imageViewId = getArguments().getInt("image_view_id");
        activateStartButton = getArguments().getBoolean("activate_start_button");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_welcome, container, false);
        ImageView imageView = (ImageView) root.findViewById(R.id.welcome_image);
        //数据更新前先recycle之前的bitmap
        if (imageView.getDrawable() != null) {
            // The cast assumes any drawable already on the view is a BitmapDrawable; any other
            // drawable type would throw ClassCastException here.
            BitmapDrawable oldBitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap oldBitmap = oldBitmapDrawable.getBitmap();
            oldBitmap.recycle();
        }
        imageView.setImageBitmap(ImageUtils.loadDrawableBitmap(getResources(), imageViewId));
        imageView.invalidate();

        Button button = (Button) root.findViewById(R.id.start_button);
        button.setBackgroundColor(Color.TRANSPARENT);
        if (activateStartButton)
        {
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Starts the next screen first, then finishes the welcome activity through its
                    // static reference. That reference is null once the activity has been
                    // destroyed, hence the check.
                    UIHelper.getInstance().startStartScreen(getActivity());
                    Activity welcomeActivity = WelcomeActivity.currentActivity;
                    if (welcomeActivity != null)
                    {
                        welcomeActivity.finish();
                    }
                }
            });
        }
        else
        {
            // Pages other than the last are explicitly given no click handler, so tapping the
            // transparent button there does nothing.
            button.setOnClickListener(null);
        }
        return root;
    }
}
