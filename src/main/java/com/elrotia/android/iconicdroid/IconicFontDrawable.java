/*
 * setIcon turns an Icon's code point into a string and sets the icon's typeface on the shared
 * Paint. draw sizes that text to the bounds each time it runs. Colour, alpha and colour filter all
 * go to the same Paint and invalidate the drawable. Nothing is drawn until an icon is set and the
 * bounds are non-empty.
 */
package com.elrotia.android.iconicdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.elrotia.android.iconicdroid.icon.Icon;

/**
 * Draws one icon-font glyph in a single colour, fitted and centred in its bounds.
 */
public class IconicFontDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String glyph;
    private final Rect textBounds = new Rect();

    public IconicFontDrawable(Context context) {
        this.context = context;
        // Centre alignment makes the x passed to drawText the glyph's horizontal centre.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IconicFontDrawable(Context context, Icon icon) {
        this(context);
        setIcon(icon);
    }

    public void setIcon(Icon icon) {
        // Character.toChars yields a surrogate pair for code points above the basic plane, so
        // icons from there still form one glyph.
        glyph = new String(Character.toChars(icon.getIconUtfValue()));
        paint.setTypeface(icon.getIconicTypeface().getTypeface(context));
        invalidateSelf();
    }

    public void setIconColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (glyph == null || b.isEmpty()) {
            return;
        }
        // Sizes the glyph to the smaller side, then shrinks it if its ink is wider or taller.
        float size = Math.min(b.width(), b.height());
        paint.setTextSize(size);
        paint.getTextBounds(glyph, 0, glyph.length(), textBounds);
        if (textBounds.width() > 0 && textBounds.height() > 0) {
            // Scale factor that fits the ink box. Bounds of 100 by 100 with ink 120 wide and 80
            // tall give about 0.83, so the size drops from 100 to about 83.
            float fit = Math.min(b.width() / (float) textBounds.width(), b.height() / (float) textBounds.height());
            if (fit < 1f) {
                paint.setTextSize(size * fit);
                // Bounds are measured again so the vertical centring below uses the shrunk glyph.
                paint.getTextBounds(glyph, 0, glyph.length(), textBounds);
            }
        }
        // The baseline is shifted by the ink box's centre, which is measured from the baseline, so
        // the ink's centre lands at the centre of the bounds.
        canvas.drawText(glyph, b.exactCenterX(), b.exactCenterY() - textBounds.exactCenterY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the glyph covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
