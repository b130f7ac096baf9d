/*
 * Looks up a string resource through the application instance, so callers need no context of their
 * own.
 */
package com.belnerel.steps.common;

import com.belnerel.steps.BubuApplication;

public class ResourceHelper
{
    /**
     * Get string from resource file
     */
    public static String getString(int  stringId)
    {
        return BubuApplication.getInstance().getString(stringId);
    }
}
