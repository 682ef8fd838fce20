/*
 * Robolectric tests of DashboardActivity's country flow against the local portal server. A first
 * start removes a stale file from the files directory, sets the CLEARDATA flag, schedules a daily
 * 13:40 alarm for MyBroadcastReceiver and opens CountryActivity. A picked country comes back as id
 * and code, its lists are synced, and the dashboard finishes and starts anew. Each sync test is
 * repeated offline (noConnMsg toast) and with the server stopped (serverFailedMsg, nothing
 * changed). Queued AsyncTasks let a test stop the server between sign-in and list fetch, and two
 * helpers parse JSON rows with Gson and gather every text in a view tree.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrolin.newspaper.activity.CountryActivity;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.LanguageActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.NewspaperItem;
import com.valrolin.newspaper.service.MyBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import portal.PortalServer;

import static com.valrolin.newspaper.TestSupport.col;
import static com.valrolin.newspaper.TestSupport.handBack;
import static com.valrolin.newspaper.TestSupport.pick;
import static com.valrolin.newspaper.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DashboardActivity: first start (1), country pick and sync (2), translate language (11), Update My Listing (12). */
@RunWith(RobolectricTestRunner.class)
public class CountrySyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads what the activity stored; JUnit builds a new instance, and so a new helper, for each
     * test.
     */
    private final DBHelperLocal db = new DBHelperLocal(app);

    @Test
    public void job01_firstStart() throws Exception {
        // A leftover file that the first start must delete.
        File stale = new File(app.getFilesDir(), "stale");
        assertTrue(stale.createNewFile());
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertFalse(stale.exists());
        assertEquals(1, app.getSharedPreferences("CLEARDATA", 0).getInt("isClear", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Reads the trigger time in the default zone: the alarm repeats daily at 13:40 local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent targets MyBroadcastReceiver, the receiver BackgroundSyncTest
        // relies on to start the service.
        assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(DashboardActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // The first start opens the country picker by itself, listing five countries.
        CountryActivity picker = TestSupport.startNext(a, CountryActivity.class);
        assertEquals(5, ((ListView) picker.findViewById(R.id.listCountry)).getCount());
        // Cancelling the picker leaves no country stored, so the drawer shows five nodes, against
        // nine once a country is stored in job02.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("Home", "Add Newspaper/Magazine", "Settings", "Share app with friends", "Exit"), texts(a.findViewById(R.id.fragment)));
        // The drawer's search finds nothing while the tables are empty, and the app goes on.
        ((EditText) a.findViewById(R.id.txtSearch)).setText("bb");
        assertEquals(View.GONE, a.findViewById(R.id.listNewspaperSearch).getVisibility());
    }

    @Test
    public void job02_chooseCountry() throws Exception {
        TestSupport.startPortal();
        final DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // pick returns the picker with its result set but not yet delivered; handBack below
        // delivers it.
        CountryActivity picker = pick(a, "DO");
        assertEquals("35", shadowOf(picker).getResultIntent().getStringExtra(CountryActivity.RESULT_CONTRYID));
        assertEquals("DO", shadowOf(picker).getResultIntent().getStringExtra(CountryActivity.RESULT_CONTRYCODE));
        handBack(a, picker);
        // The dashboard finishes once the off-thread sync ends, so the test polls for that and
        // then takes the dashboard it started.
        TestSupport.waitFor(a::isFinishing);
        DashboardActivity b = TestSupport.startNext(a, DashboardActivity.class);
        assertEquals("Dominican Republic (República Dominicana)", ((TextView) b.findViewById(R.id.idCountryName)).getText().toString());
        assertEquals(R.drawable.do1, shadowOf(((ImageView) b.findViewById(R.id.filmIcon)).getDrawable()).getCreatedFromResId());
        // With a country stored, the drawer gains the four list sections.
        assertEquals(Arrays.asList("Home", "Newspapers", "Magazines", "World Popular Newspapers", "World Popular Magazines",
                "Add Newspaper/Magazine", "Settings", "Share app with friends", "Exit"), texts(b.findViewById(R.id.fragment)));
        // Columns 1 and 2 of the stored-country row hold the id and the code.
        assertEquals(Arrays.asList("35", "DO"), col(db.getSelectecCountryFromLocal(), 1, 2));
        assertEquals(Arrays.asList("Listín Diario", "Diario Libre"), col(db.getNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("Revista Mercado"), col(db.getMagagineFromLocal(), 0));
        assertEquals(Arrays.asList("BBC News", "The New York Times", "Le Monde"), col(db.getPopularNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("National Geographic", "The Economist"), col(db.getPopularMagagineFromLocal(), 0));
    }

    @Test
    public void job02_chooseCountry_offlineThenServerDown() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The picker's result and the dashboard's request are kept, so the same pick can be
        // delivered twice.
        Intent result = shadowOf(pick(a, "GB")).getResultIntent();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        NetworkInfo mobile = TestSupport.network(a, null);
        // Offline, the delivered pick only shows the no-connection toast.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(app.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        TestSupport.network(a, mobile);
        portal.stop();
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        TestSupport.waitFor(() -> app.getString(R.string.serverFailedMsg).equals(ShadowToast.getTextOfLatestToast()));
        // A failed sync leaves the dashboard open and stores neither the country nor its lists.
        assertFalse(a.isFinishing());
        assertEquals(0, db.getSelectecCountryFromLocal().getCount());
        assertEquals(0, db.getNewspaperFromLocal().getCount());
    }

    @Test
    public void job11_setTranslateLanguage() throws Exception {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Dismisses the country picker that a first start opens.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tap(a, "Settings");
        // The node's label shows the current code, en before any choice.
        tap(a, "Set Translate Language [en]");
        LanguageActivity picker = TestSupport.startNext(a, LanguageActivity.class);
        // Row 1 is Spanish, code es.
        shadowOf((ListView) picker.findViewById(R.id.listLanguage)).performItemClick(1);
        handBack(a, picker);
        assertEquals("Spanish set as translation language.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("es"), col(db.getSelectecLanguageFromLocal(), 1));
        tap(a, "Settings");
        // The Settings node shows the new code once reopened.
        assertTrue(texts(a.findViewById(R.id.fragment)).contains("Set Translate Language [es]"));
    }

    @Test
    public void job12_updateMyListing() throws Exception {
        TestSupport.startPortal();
        // GB stored with stale rows: one country, Atlantis, and two old newspapers.
        DashboardActivity a = storedCountryGB();
        tap(a, "Settings");
        tap(a, "Update My Listing (Sync)");
        TestSupport.waitFor(a::isFinishing);
        TestSupport.startNext(a, DashboardActivity.class);
        // The sync swaps the stale country list for the server's five, in this order.
        assertEquals(Arrays.asList("United States", "United Kingdom", "India", "Dominican Republic (República Dominicana)", "Spain (España)"),
                col(db.getCountryFromLocal(), 2));
        assertEquals(Arrays.asList("The Guardian", "The Times", "Financial Times"), col(db.getNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("The Economist", "The Spectator"), col(db.getMagagineFromLocal(), 0));
        assertEquals(3, db.getPopularNewspaperFromLocal().getCount());
        assertEquals(2, db.getPopularMagagineFromLocal().getCount());
    }

    @Test
    public void job12_updateMyListing_offlineThenServerDown() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        DashboardActivity a = storedCountryGB();
        tap(a, "Settings");
        NetworkInfo mobile = TestSupport.network(a, null);
        // Offline, the tap only toasts; the server is then stopped for the second try.
        tap(a, "Update My Listing (Sync)");
        assertEquals(app.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        TestSupport.network(a, mobile);
        portal.stop();
        tap(a, "Update My Listing (Sync)");
        TestSupport.waitFor(() -> app.getString(R.string.serverFailedMsg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The failed sync leaves the stale country and newspapers as they were.
        assertEquals(Arrays.asList("Atlantis"), col(db.getCountryFromLocal(), 2));
        assertEquals(Arrays.asList("Old 1", "Old 2"), col(db.getNewspaperFromLocal(), 0));
        portal = TestSupport.startPortal();
        List<Runnable> tasks = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        tap(a, "Update My Listing (Sync)"); // the server gone after its sign-in: the lists stay
        // The first task is the sign-in, which succeeds; the server then stops before the second
        // task fetches the lists.
        TestSupport.runNext(tasks);
        portal.stop();
        TestSupport.runNext(tasks);
        assertEquals(Arrays.asList("Old 1", "Old 2"), col(db.getNewspaperFromLocal(), 0));
    }

    /** A sync's null list (server gone after sign-in) keeps a table, an empty one clears it, a non-empty one replaces it. */
    @Test
    public void syncRule_nullKeepsEmptyClearsNonEmptyReplaces() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Old rows in four tables, and a country list holding GB and Atlantis (AT), made through
        // the helper the app uses.
        db.insertCountryFromServer(list(CountryItem.class, "{id:'18',name:'United Kingdom',short_name:'GB',type:'all'},{id:'99',name:'Atlantis',short_name:'AT',type:'all'}"));
        db.insertNewspaperFromServer(list(NewspaperItem.class, "{title:'Old 1'},{title:'Old 2'}"));
        db.insertMagazineFromServer(list(NewspaperItem.class, "{title:'Old 3'},{title:'Old 4'}"));
        db.insertPopularNewspaperFromServer(list(NewspaperItem.class, "{title:'Old 5'},{title:'Old 6'}"));
        List<Runnable> tasks = new ArrayList<Runnable>();
        // From here the test runs each AsyncTask itself.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        handBack(a, pick(a, "GB"));
        // GB's sign-in runs; the server then stops, so the list fetch gets null lists.
        TestSupport.runNext(tasks);
        portal.stop();
        TestSupport.runNext(tasks);
        // Even with null lists the dashboard still finishes, and the old tables stand.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(Arrays.asList("Old 1", "Old 2"), col(db.getNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("Old 3", "Old 4"), col(db.getMagagineFromLocal(), 0));
        assertEquals(Arrays.asList("Old 5", "Old 6"), col(db.getPopularNewspaperFromLocal(), 0));

        TestSupport.startPortal();
        DashboardActivity b = TestSupport.startNext(a, DashboardActivity.class);
        // btnCountry reopens the picker from the restarted dashboard.
        b.findViewById(R.id.btnCountry).performClick();
        // Atlantis's empty newspaper and magazine lists clear those tables, while the popular
        // lists are replaced.
        handBack(b, pick(b, "AT"));
        TestSupport.runNext(tasks);
        TestSupport.runNext(tasks);
        TestSupport.waitFor(b::isFinishing);
        assertEquals(0, db.getNewspaperFromLocal().getCount());
        assertEquals(0, db.getMagagineFromLocal().getCount());
        assertEquals(Arrays.asList("BBC News", "The New York Times", "Le Monde"), col(db.getPopularNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("National Geographic", "The Economist"), col(db.getPopularMagagineFromLocal(), 0));
    }

    /** A second start with GB stored, a stale country list and stale newspapers, all made through the app's helper. */
    private DashboardActivity storedCountryGB() {
        // The first start runs before any rows are inserted, so its first-start work precedes the
        // seeded data; the second build below is the start under test.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        db.insertSelectedCountry("18", "GB", "United Kingdom", "united-kingdom", "all");
        db.insertCountryFromServer(list(CountryItem.class, "{id:'99',name:'Atlantis',short_name:'AT',type:'all'}"));
        db.insertNewspaperFromServer(list(NewspaperItem.class, "{title:'Old 1'},{title:'Old 2'}"));
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static <T> ArrayList<T> list(Class<T> type, String items) {
        // Wraps the objects in brackets and parses them as ArrayList of the given type; Gson's
        // lenient reading accepts the callers' unquoted names and single quotes. For example,
        // list(NewspaperItem.class, "{title:'Old 1'}") gives one item titled Old 1.
        return new Gson().fromJson("[" + items + "]", TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private static List<String> texts(View view) {
        // Collects depth-first, each view's own text before its children's, and does not check
        // visibility, so hidden views count too.
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop condition rechecks the ViewGroup test each pass; a plain View ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
