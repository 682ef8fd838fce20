package com.valrolin.newspaper.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the FontAwesome font, so the fa_* strings show as glyphs.
 */
public class TextAwesome extends TextView {

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
    }
}
