/*
 * Starts the local portal server, points the app at it and runs one activity, then saves a picture
 * of its screen and prints what it shows. When a country is given, the picker the activity opened
 * is driven and its result handed back. If that finishes the activity, the intent it started is
 * built as a new one. The decor view is then drawn to a PNG, and the title and visible texts go to
 * standard output.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app as its host does, against the news portal stand-in.
 * -Dscreen=main starts MainActivity instead of DashboardActivity; -Dcountry=GB picks that country
 * in the picker first. Writes target/screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, since it sets both hostIP fields.
        TestSupport.startPortal();
        Class<? extends Activity> screen = "main".equals(System.getProperty("screen")) ? MainActivity.class : DashboardActivity.class;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        String country = System.getProperty("country", "");
        if (!country.isEmpty()) {
            TestSupport.handBack(activity, TestSupport.pick(activity, country));
            final Activity first = activity;
            // Polls up to 1000 times, 20 ms apart, until the sync finishes the activity or the
            // latest dialog is gone.
            TestSupport.waitFor(() -> first.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
            if (first.isFinishing()) {
                // DashboardActivity's sync restarts the screen with the same intent.
                activity = Robolectric.buildActivity(screen, shadowOf(first).getNextStartedActivity()).setup().get();
            }
        }
        // A condition that is already true runs the looper once and returns.
        TestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // In NATIVE graphics mode, drawing fills this bitmap with real pixels at the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Title: " + activity.getTitle() + " / " + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
        printTexts(root);
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Pre-order walk that skips hidden subtrees and prints each non-empty TextView, buttons
     * included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
