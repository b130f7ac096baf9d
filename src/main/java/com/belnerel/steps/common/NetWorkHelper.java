/*
 * Reports whether any network known to the connectivity service is currently connected, looking it
 * up through the application instance.
 */
package com.belnerel.steps.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnerel.steps.BubuApplication;

public class NetWorkHelper
{
    public static boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) BubuApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a missing network list gives false, and so does an empty list,
        // since the loop then finds nothing connected.
        if (Helper.isNull(connectivityManager)) {
            return false;
        }
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (Helper.isNull(networkInfos)) {
            return false;
        }
        for (int i = 0; i < networkInfos.length; i++)
        {
            if(networkInfos[i].isConnected()) {
                // Network available
                return true;
            }
        }
        return false;
    }
}
