/*
 * Applies one asset font to a span of text. The constructor loads the font once, and both paint
 * hooks set it.
 */
package com.valrolin.newspaper.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from assets/fonts.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface mTypeface;

    public TypefaceSpan(Context context, String fontFileName) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring with the same typeface used for drawing keeps the laid-out width in line with
        // the drawn glyphs.
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
