/*
 * Keeps process-wide static maps of decoded bitmaps and icon drawables, keyed by name, category or
 * relation code. Each getter returns the stored entry or loads one, stores it and returns it.
 * Nothing here removes entries, so the same Bitmap or drawable object is handed to every caller.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.service.RelationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;

public class ImageCacheUtils {

    /**
     * Keyed by step category; a null category is kept under OTHER.
     */
    private static HashMap<String, Bitmap> categoryBitmaps = new HashMap<>();

    private static HashMap<Integer, Bitmap> bitmapsById = new HashMap<>();
    private static HashMap<Integer, Bitmap> resBitmapsById = new HashMap<>();
    private static HashMap<Integer, IconicFontDrawable> relationIcons = new HashMap<>();

    private static HashMap<String, Bitmap> namedBitmaps = new HashMap<>();
    private static HashMap<String, Bitmap> backgroundBitmaps = new HashMap<>();
    private static HashMap<String, BitmapDrawable> drawableCache = new HashMap<>();

    /**
     * A recycled bitmap counts as missing and is decoded again, at double screen width by
     * UIHelper's cached background height.
     */
    public static Bitmap getEventBackground(Context context) {
        Bitmap cachedBitmap = namedBitmaps.get("event_background");
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            ImageSize imageSize = new ImageSize(UIHelper.getInstance().getDoubledWidthDip(context), UIHelper.getInstance().getCachedBackgroundHeightDip(context));
            cachedBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.slab, imageSize, ImageUtils.createCacheOptions(true));
            namedBitmaps.put("event_background", cachedBitmap);
        }
        return cachedBitmap;
    }

    public static Bitmap getPersonalBackground(Context context) {
        Bitmap cachedBitmap = backgroundBitmaps.get("personal_background");
        // Only a missing entry causes a reload here; there is no recycled check.
        if(cachedBitmap == null) {
            cachedBitmap = ImageUtils.loadScaledDrawableBitmap(context, R.drawable.personal_background);
            backgroundBitmaps.put("personal_background", cachedBitmap);
        }
        return cachedBitmap;
    }

    public static Bitmap getUserProfileBitmap(Resources resources) {
        Bitmap bitmap = namedBitmaps.get("user_profile222");
        if(bitmap == null || bitmap.isRecycled()) {
            // Decoded for a 200 by 200 target; the resources argument is not read.
            ImageSize imageSize = new ImageSize(200, 200);
            bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.usericon,imageSize, ImageUtils.createCacheOptions(true));
            namedBitmaps.put("user_profile222", bitmap);
        }
        return bitmap;
    }

    public static Bitmap getCategoryBitmap(Context context, String category) {
        Bitmap bitmap = categoryBitmaps.get(category);
        if(category == null) {
            // A null category is drawn with the others image and stored under OTHER.
            category = "OTHER";
        }
        if(bitmap == null || bitmap.isRecycled()) {
            Resources resources = context.getResources();
            // Names match exactly and are case-sensitive; any other name gets the others image.
            switch (category) {
                case "Flight":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.flight);
                    break;
                case "Transport":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.transport);
                    break;
                case "Hotel":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.hotel);
                    break;
                case "Place":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.place);
                    break;
                case "Restaurant":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.restaurant);
                    break;
                case "Train":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.train);
                    break;
                case "Preparation":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.preparation);
                    break;
                case "Message":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.message);
                    break;
                case "Copy":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.copy);
                    break;
                case "Close":
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.close);
                    break;
                default:
                    bitmap = ImageUtils.loadDrawableBitmap(resources, R.drawable.others);
                    break;
            }
            categoryBitmaps.put(category, bitmap);
        }
        return bitmap;
    }

    public static IconicFontDrawable getRelationIcon(Context context, boolean isFollowing, boolean isFollowed) {
        // Code 1 gives the follow icon, 3 the friend icon, and 2 or any other value the un-follow
        // icon.
        int relationCode = RelationService.getInstance().getRelationCode(isFollowing, isFollowed);
        IconicFontDrawable icon = relationIcons.get(relationCode);
        if(icon == null) {
            if(relationCode == 1) {
                icon = new IconicFontDrawable(context, StepIcon.RELATION_STATE_FOLLOW);
            } else if (relationCode == 2) {
                icon = new IconicFontDrawable(context, StepIcon.RELATION_STATE_UN_FOLLOW);
            } else if (relationCode == 3) {
                icon = new IconicFontDrawable(context, StepIcon.RELATION_STATE_IS_FRIEND);
            } else {
                icon = new IconicFontDrawable(context, StepIcon.RELATION_STATE_UN_FOLLOW);
            }
            // Tinted with the theme color when first built; the cached drawable keeps that color
            // afterwards.
            icon.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            relationIcons.put(relationCode, icon);
        }
        return icon;
    }

}
