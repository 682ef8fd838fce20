package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
}
