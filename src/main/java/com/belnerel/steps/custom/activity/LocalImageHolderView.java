/*
 * Banner page holder for string items. createView makes a stretched ImageView, and UpdateUI fills
 * it first with a cached event background bitmap, then starts a cover image load for data.
 * UpdateUI needs createView to have run first, since it draws into the stored view.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;

public class LocalImageHolderView implements Holder<String> {
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        // Each call replaces the stored view, so UpdateUI draws into the most recently
        // created one.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        imageView.setImageBitmap(ImageCacheUtils.getEventBackground(context));
        ImageUtils.loadCoverImage(data, imageView, UIHelper.getInstance().getDoubledWidthDip(context),
                UIHelper.getInstance().getCachedBackgroundHeightDip(context), context.getResources(), null);
    }
}
