/*
 * Creates an activity with no layout or logic of its own beyond the base onCreate call.
 */
package com.belnerel.steps.activity.extra;

import android.app.Activity;
import android.os.Bundle;

/**
 * Default Push Notification Activity
 */
public class DefaultPushActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
