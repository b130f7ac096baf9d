/*
 * Shows a one-screen introduction to importing files: an attachment icon and a screenshot under a
 * title bar. onCreate sets the layout, binds both image views and then calls setupViews, which
 * needs them bound. The title bar has no back button, and its complete button, labelled with the
 * complete string, closes the screen.
 */
package com.belnerel.steps.activity.extra;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.ui.ImageUtils;

/**
 * File Import Introduce Activity
 */
public class IntroduceFileImportActivity extends BaseSwipeBackFragmentActivity {

    @InjectView(R.id.iv_file)
    ImageView ivFile;

    @InjectView(R.id.iv_screen_shot)
    ImageView ivScreenShot;

    /**
     * Setup views
     */
    private void setupViews() {

        // Title Fragment
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.import_file));
        // With the back button hidden, the complete button is the visible way to leave, and it
        // only finishes this activity.
        titleFragment.hideBackButton();
        titleFragment.setCompleteText(getResources().getString(R.string.complete));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {

                //close
                finish();
            }
        });

        // The attachment glyph is drawn from the icon font and tinted with the dark grey colour
        // resource before being set as the view's background.
        IconicFontDrawable drawable = new IconicFontDrawable(this, StepIcon.ATTACHMENT);
        drawable.setIconColor(getResources().getColor(R.color.STEP_GREY_DARK));
        ivFile.setBackground(drawable);

        // Screen shot
        ImageUtils.loadResourceIntoView(R.drawable.introduce_file_import, ivScreenShot, (int)getResources().getDimension(R.dimen.file_screen_shot_width), (int)getResources().getDimension(R.dimen.file_screen_shot_height));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because ButterKnife looks the views up in it.
        setContentView(R.layout.activity_introduce_import_file);
        ButterKnife.inject(this);
        setupViews();
    }
}
