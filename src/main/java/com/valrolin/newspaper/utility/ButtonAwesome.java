package com.valrolin.newspaper.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the FontAwesome font, so the fa_* strings show as glyphs.
 */
public class ButtonAwesome extends Button {

    public ButtonAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
    }
}
