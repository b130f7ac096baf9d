/* Stand-in for ConvenientBanner's Holder (not served by Maven Central), with the obfuscated names
   the app implements: a(Context) creates a page view, a(Context, position, data) fills it. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
