package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.newspaper.activity.CountryActivity;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.NewspaperItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the news portal stand-in for the app, waits for the app's AsyncTasks, and holds the helpers the tests share. */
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
            idle();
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
        idle();
    }

    /** Mobile data on (the given info) or off (null), Wi-Fi off; returns the mobile info set before. */
    public static NetworkInfo network(Activity activity, NetworkInfo mobile) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        return before;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the DashboardActivity drawer nodes in turn, as a user opens the tree down to a leaf. */
    public static void tap(Activity a, String... path) {
        for (String text : path) {
            node(a, text).performClick();
            idle();
        }
    }

    /** Opens the picker the activity asked for and taps the country with that short_name. */
    public static CountryActivity pick(Activity from, String code) {
        CountryActivity picker = startNext(from, CountryActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listCountry);
        for (int i = 0; i < list.getCount(); i++) {
            if (((CountryItem) list.getItemAtPosition(i)).getShort_name().equalsIgnoreCase(code)) {
                shadowOf(list).performItemClick(i);
            }
        }
        return picker;
    }

    /** Hands the picker's result back to the activity that asked for it, as the system would. */
    public static void handBack(Activity to, Activity picker) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The cursor's values in these columns, row by row; closes the cursor. */
    public static List<String> col(Cursor c, int... columns) {
        List<String> values = new ArrayList<String>();
        while (c.moveToNext()) {
            for (int column : columns) {
                values.add(c.getString(column));
            }
        }
        c.close();
        return values;
    }

    /** The group titles of MainActivity's expandable drawer. */
    public static List<String> groups(MainActivity a) {
        ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(R.id.navList)).getExpandableListAdapter();
        List<String> titles = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            titles.add((String) adapter.getGroup(g));
        }
        return titles;
    }

    /** A newspaper with this title (also its site title), url and category. */
    public static NewspaperItem item(String title, String url, String category) {
        NewspaperItem n = new NewspaperItem();
        n.setTitle(title);
        n.setUrl(url);
        n.setSite_title(title);
        n.setCategory(category);
        return n;
    }

    /** Seeds the database as a synced second start would leave it: GB, two or more of each list, these favourites. */
    public static DBHelperLocal seed(String... favourites) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("CLEARDATA", 0).edit().putInt("isClear", 1).commit();
        DBHelperLocal db = new DBHelperLocal(app);
        db.createDataBase();
        db.insertNewspaperFromServer(Arrays.asList(item("Daily Star", "dailystar.example", "National"),
                item("City Post", "https://citypost.example/", null), item("Morning Herald", "https://herald.example/", "National"),
                item("Sports Times", "https://sportstimes.example/", "Sports")));
        db.insertMagazineFromServer(Arrays.asList(item("Auto Monthly", "https://automonthly.example/", null),
                item("Garden Weekly", "https://garden.example/", null)));
        db.insertPopularNewspaperFromServer(Arrays.asList(item("World Daily", "https://worlddaily.example/", null),
                item("Global Times", "https://globaltimes.example/", null)));
        db.insertPopularMagazineFromServer(Arrays.asList(item("Time Out", "https://timeout.example/", null),
                item("Science Now", "https://sciencenow.example/", null)));
        db.insertSelectedCountry("2", "GB", "United Kingdom", "united-kingdom", "1");
        for (String f : favourites) {
            db.insertFavourites(f, "https://" + f.replace(" ", "").toLowerCase() + ".example/", f);
        }
        return db;
    }

    /** Starts DashboardActivity and runs what its start posted. */
    public static DashboardActivity launch() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        return a;
    }

    /** The url last loaded in the activity's page WebView, or null when no page is shown. */
    public static String loaded(Activity a) {
        View web = a.findViewById(R.id.web_view);
        return web == null ? null : shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    /** The title in the activity's action bar. */
    public static String barTitle(DashboardActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }
}
