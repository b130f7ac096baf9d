/*
 * A lazily created single instance hands out two credential pairs, each made of a key and a secret
 * held in static fields.
 */
package com.belnerel.steps.assets;

import android.util.Pair;

import com.belnerel.steps.BubuApplication;

import java.io.IOException;

public class ApiTokenManager
{
    private static ApiTokenManager instance;
    private static String primaryKey = "YOUR_PRIMARY_KEY";
    private static String primarySecret = "YOUR_PRIMARY_SECRET";
    private static String secondaryKey = "YOUR_SECONDARY_KEY";
    private static String secondarySecret = "YOUR_SECONDARY_SECRET";

    private ApiTokenManager()
    {

    }

    public static ApiTokenManager getInstance()
    {
        if (instance == null)
        {
            instance = new ApiTokenManager();
        }
        return instance;
    }

    public void init(BubuApplication bubuApplication) throws IOException
    {
    }

    /**
     * Each call builds a new Pair with the key as first and the secret as second; the primary
     * getter follows the same layout.
     */
    public Pair<String, String> getSecondaryCredentials()
    {
        return new Pair<String, String>(secondaryKey, secondarySecret);
    }

    public Pair<String, String> getPrimaryCredentials()
    {
        return new Pair<String, String>(primaryKey, primarySecret);
    }
}
