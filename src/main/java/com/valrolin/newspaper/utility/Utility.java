package com.valrolin.newspaper.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {

    /**
     * Tiles of 80dp: 4 columns on a 320dp wide screen.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / 80);
    }
}
