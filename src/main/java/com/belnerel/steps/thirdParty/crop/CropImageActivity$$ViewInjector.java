/*
 * Binds the three views that CropImageActivity uses. inject looks each one up by id in source,
 * casts it and stores it on target, and reset sets the same fields back to null.
 */
package com.belnerel.steps.thirdParty.crop;

import butterknife.ButterKnife;

public class CropImageActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.thirdParty.crop.CropImageActivity target, Object source)
    {
        // findRequiredView fails when the id is absent, and its error message names the quoted
        // field.
        target.mCropImageLayout = (com.belnerel.steps.thirdParty.crop.widget.ClipImageLayout) finder.findRequiredView(source, com.belnerel.steps.R.id.layout_crop, "field 'mCropImageLayout'");
        target.btnBack = (android.widget.ImageView) finder.findRequiredView(source, com.belnerel.steps.R.id.btn_back, "field 'btnBack'");
        target.btnCrop = (android.widget.Button) finder.findRequiredView(source, com.belnerel.steps.R.id.btn_crop, "field 'btnCrop'");
    }

    public static void reset(com.belnerel.steps.thirdParty.crop.CropImageActivity target)
    {
        target.mCropImageLayout = null;
        target.btnBack = null;
        target.btnCrop = null;
    }
}
