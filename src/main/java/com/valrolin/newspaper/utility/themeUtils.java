package com.valrolin.newspaper.utility;

import android.app.Activity;
import android.content.Context;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.activity.DashboardActivity;

/**
 * Light (0, stored as "BLACK") and dark (1, stored as "BLUE") app themes, kept under THEMENAME in
 * the MyTheme preferences like the callers do.
 */
public class themeUtils {

    /**
     * Restarts the activity; the callers store the theme before the new one is created.
     */
    public static void changeToTheme(Activity activity, int theme) {
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        String themeName = activity.getSharedPreferences(DashboardActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(DashboardActivity.THEMENAME, "");
        activity.setTheme(themeName.equalsIgnoreCase("BLUE") ? R.style.AppTheme_Dark : R.style.AppTheme);
    }
}
