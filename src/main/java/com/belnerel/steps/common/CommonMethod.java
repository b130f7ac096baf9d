/*
 * Static UI and account utilities: pixel conversion, cached screen size, themed backgrounds,
 * status-bar tinting, app-style storage and a paid-member check. The background setters swap in a
 * drawable resource and then tint it with applyThemeColor. That colour comes from the in-memory
 * app style, mapped by getColorResId, while the saved style is read and written separately in
 * PreferencesHelper's app_data file.
 */
package com.belnerel.steps.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.User;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Date;

public class CommonMethod
{
    /**
     * Filled once by getScreenSize as {width, height} in pixels and then shared with every caller.
     */
    private static int[] screenSize;

    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, which becomes 5.0 and so 5 px; 3 dp at density 1.3 is 3.9, which becomes 4.4
        // and so 4 px.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    public static int getScreenWidth(Context context)
    {
        return getScreenSize(context)[0];
    }

    public static void setTimeTabRightChecked(View view)
    {
        view.setBackgroundResource(R.drawable.time_tab_button_right_checked);
        // Tinting must come after setBackgroundResource, because applyThemeColor colours whatever
        // background the view has at that moment.
        applyThemeColor(view);
    }

    public static void setTimeTabLeftChecked(View view)
    {
        view.setBackgroundResource(R.drawable.time_tab_button_left_checked);
        applyThemeColor(view);
    }

    public static void setCircleBackground(View view)
    {
        view.setBackgroundResource(R.drawable.circle_bg);
        applyThemeColor(view);
    }

    public static void setChecklistLeftTab(View view)
    {
        view.setBackgroundResource(R.drawable.checklist_library_tab_left);
        applyThemeColor(view);
    }

    public static void setChecklistRightTab(View view)
    {
        view.setBackgroundResource(R.drawable.checklist_library_tab_right);
        applyThemeColor(view);
    }

    /**
     * Apply theme color to specific background color
     */
    public static void applyThemeColor(View view)
    {
        // The view's background must be a GradientDrawable, such as a shape drawable, or this cast
        // throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(BubuApplication.getInstance().getResources().getColor(CommonMethod.getThemeColor()));
    }

    public static int[] getScreenSize(Context context)
    {
        // Measured only on the first call; later calls return the same array without reading the
        // context passed in.
        if (CommonMethod.screenSize == null)
        {
            CommonMethod.screenSize = new int[2];
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            CommonMethod.screenSize[0] = metrics.widthPixels;
            CommonMethod.screenSize[1] = metrics.heightPixels;
        }
        return CommonMethod.screenSize;
    }

    public static void saveAppStyle(String appStyle)
    {
        // Stored under app_style in app_data, the same key that getAppStyle reads.
        PreferencesHelper.getPreferences("app_data").putString("app_style", appStyle);
    }

    public static int getThemeColor()
    {
        // Colour is looked up from BubuApplication.appStyle, the app style kept in memory, not
        // read from the saved settings. A null value makes the switch throw NullPointerException.
        return getColorResId(BubuApplication.appStyle);
    }

    public static boolean isPaidUser()
    {
        // The locally stored user is checked first, and its expiry date counts only while the
        // current time is strictly before it.
        User user = UserDAO.getInstance().getCurrentUser();
        if (user != null) {
            Date expireDate = user.getMemberExpiredDate();
            if (expireDate != null && (new Date()).before(expireDate))
            {
                return true;
            }
        }
        // Falls back to the cloud user's memberExpiredDate field when the local record is missing,
        // has no date or has expired. An expired cloud date is logged before the method returns
        // false.
        AVObject avUser = AVUser.getCurrentUser();
        if(avUser != null)
        {
            Date memberExpiredDate = avUser.getDate("memberExpiredDate");
            if(memberExpiredDate != null)
            {
                boolean ret = (new Date()).before(memberExpiredDate);
                if (ret) {
                    return true;
                }
                Log.e("isPaidUser","memberExpiredDate"+JSON.toJSONString(memberExpiredDate));
            }
        }

        return false;
    }

    public static void setCircleSelectBackground(View view)
    {
        view.setBackgroundResource(R.drawable.circle_select_bg);
        applyThemeColor(view);
    }

    public static String getAppStyle()
    {
        // With nothing saved, the default is greed, which getColorResId does not list, so it maps
        // to the default STEP_GREEN colour.
        return PreferencesHelper.getPreferences("app_data").getString("app_style", "greed");
    }

    @TargetApi(19)
    public static void setStatusBarTint(Activity activity)
    {
        // Below API 19 nothing changes. From API 19 on, the status bar is made translucent and the
        // tint manager paints both the status and navigation bars with the theme colour.
        if (android.os.Build.VERSION.SDK_INT >= 19)
        {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setTintResource(getThemeColor());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
    }

    public static int getColorResId(String appStyle)
    {
        // Matching is exact and case-sensitive, so any other value, such as Blue or an empty
        // string, returns R.color.STEP_GREEN.
        switch (appStyle)
        {
            case "blue":
                return R.color.STEP_GREEN_blue;
            case "red":
                return R.color.STEP_GREEN_red;
            case "green_glass":
                return R.color.STEP_GREEN_green_glass;
            case "beautiful_purple":
                return R.color.STEP_GREEN_beautiful_purple;
            case "sky_blue":
                return R.color.STEP_GREEN_sky_blue;
            case "dignified_black":
                return R.color.STEP_GREEN_dignified_black;
            case "business_gray":
                return R.color.STEP_GREEN_business_gray;
            case "grass_green":
                return R.color.STEP_GREEN_grass_green;
            case "lemon_yellow":
                return R.color.STEP_GREEN_lemon_yellow;
            default:
                return R.color.STEP_GREEN;
        }
    }

    public static void applyStyleColor(View view, String appStyle)
    {
        // Same tinting as applyThemeColor, but the colour comes from the given style name rather
        // than the in-memory app style. The background must again be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(BubuApplication.getInstance().getResources().getColor(CommonMethod.getColorResId(appStyle)));
    }

    public static void setGreenRadiusBackground(View v)
        {
            v.setBackgroundResource(R.drawable.green_radius_button_background);
            applyThemeColor(v);
        }
    }
