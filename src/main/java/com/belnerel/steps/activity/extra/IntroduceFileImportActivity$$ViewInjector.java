/*
 * Binds the two image views of IntroduceFileImportActivity: inject finds the required views with
 * ids iv_file and iv_screen_shot in the source, casts each to ImageView and stores them in ivFile
 * and ivScreenShot, and reset sets both fields back to null.
 */
package com.belnerel.steps.activity.extra;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class IntroduceFileImportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.extra.IntroduceFileImportActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_file, "field 'ivFile'");
        target.ivFile = (ImageView)view;
        view = finder.findRequiredView(source, R.id.iv_screen_shot, "field 'ivScreenShot'");
        target.ivScreenShot = (ImageView)view;
    }

    public static void reset(com.belnerel.steps.activity.extra.IntroduceFileImportActivity target) {
        target.ivFile = null;
        target.ivScreenShot = null;
    }
}
