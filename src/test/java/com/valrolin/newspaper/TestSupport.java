package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the news portal stand-in for the app, and waits for the app's AsyncTasks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in on a free loopback port and points both hostIP fields at it. */
    public static PortalServer startPortal() throws Exception {
        PortalServer portal = new PortalServer();
        String url = portal.start();
        MainActivity.hostIP = url;
        DashboardActivity.hostIP = url;
        return portal;
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Starts the activity that the given one started, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The visible TextView under the view that shows exactly this text, or null. */
    public static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The DashboardActivity drawer node showing this text: the tree's view holding its click listeners. */
    public static View node(Activity activity, String text) {
        View view = shown(activity.findViewById(R.id.fragment), text);
        if (view == null) {
            throw new AssertionError("no drawer node " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * With ShadowPausedAsyncTask.overrideExecutor(tasks::add), runs the next queued AsyncTask body
     * on a thread of its own (failing on its exception), then its result on the main looper.
     */
    public static void runNext(List<Runnable> tasks) throws Exception {
        final Throwable[] error = new Throwable[1];
        Thread thread = new Thread(tasks.remove(0));
        thread.setUncaughtExceptionHandler((t, e) -> error[0] = e);
        thread.start();
        thread.join();
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mobile data on (the given info) or off (null), Wi-Fi off; returns the mobile info set before. */
    public static NetworkInfo network(Activity activity, NetworkInfo mobile) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        return before;
    }
}
