package com.elrotia.android.iconicdroid.icon;

import com.elrotia.android.iconicdroid.util.TypefaceManager;

/**
 * One glyph of an icon font: its code point and the typeface that holds it.
 */
public interface Icon {
    int getIconUtfValue();

    TypefaceManager.IconicTypeface getIconicTypeface();
}
