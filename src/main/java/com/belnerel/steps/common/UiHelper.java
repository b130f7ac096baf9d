/*
 * Resolves a colour resource to its value, using ContextCompat.getColor on API 23 and later and
 * Resources.getColor on earlier versions.
 */
package com.belnerel.steps.common;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class UiHelper
{

    public static final int getColor(Context context, int res)
    {
        int retColor = 0;
        if (Build.VERSION.SDK_INT >= 23)
        {
            retColor = ContextCompat.getColor(context, res);
        }
        else
        {
            retColor = context.getResources().getColor(res);
        }
        return retColor;
    }

}
