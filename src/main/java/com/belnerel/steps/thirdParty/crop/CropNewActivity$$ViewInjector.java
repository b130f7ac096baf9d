/*
 * Binds the crop view and the two buttons of CropNewActivity. inject fetches each one by id from
 * source and casts it into target, and reset clears those fields.
 */
package com.belnerel.steps.thirdParty.crop;

import butterknife.ButterKnife;

public class CropNewActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.thirdParty.crop.CropNewActivity target, Object source)
    {
        // The quoted field name is what findRequiredView reports if this id is missing from
        // source.
        target.cropImageView = (com.edmodo.cropper.CropImageView) finder.findRequiredView(source, com.belnerel.steps.R.id.CropImageView, "field 'cropImageView'");
        target.ivBack = (android.widget.ImageView) finder.findRequiredView(source, com.belnerel.steps.R.id.btn_back, "field 'ivBack'");
        target.btnCrop = (android.widget.Button) finder.findRequiredView(source, com.belnerel.steps.R.id.btn_crop, "field 'btnCrop'");
    }

    public static void reset(com.belnerel.steps.thirdParty.crop.CropNewActivity target)
    {
        target.cropImageView = null;
        target.ivBack = null;
        target.btnCrop = null;
    }
}
