/*
 * Robolectric tests of MainActivity's country pick and the sync it starts, run against a local
 * PortalServer. Each test starts the portal and builds the activity, then hands back a country
 * result, either through TestSupport helpers or by replaying the result intent itself. Each one
 * checks the drawer groups, the country header and the DBHelperLocal tables the sync fills. The
 * field db reads the same application database the activity writes, so its cursors show what the
 * sync stored.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.NewspaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

import static com.valrolin.newspaper.TestSupport.col;
import static com.valrolin.newspaper.TestSupport.groups;
import static com.valrolin.newspaper.TestSupport.handBack;
import static com.valrolin.newspaper.TestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: country pick and sync (20), and its sync's null-list rule. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySyncTest {

    /**
     * Built on the Robolectric application context, so it opens the same database MainActivity
     * uses and can check or seed its tables.
     */
    private final DBHelperLocal db = new DBHelperLocal(RuntimeEnvironment.getApplication());

    @Test
    public void job20_countryPickAndSync() throws Exception {
        TestSupport.startPortal();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        handBack(a, pick(a, "GB"));
        // The sync runs off the main thread, so this waits until the drawer gains the group that
        // only appears once newspapers are stored.
        TestSupport.waitFor(() -> groups(a).contains("Newspapers"));
        assertEquals(Arrays.asList("Home", "Newspapers", "Magazines", "World Popular Newspapers", "World Popular Magazines",
                "Add Newspaper/Magazine", "Settings", "Share app with friends", "Exit"), groups(a));
        assertEquals("United Kingdom", ((TextView) a.findViewById(R.id.idCountryName)).getText().toString());
        assertEquals(R.drawable.gb, shadowOf(((ImageView) a.findViewById(R.id.filmIcon)).getDrawable()).getCreatedFromResId());
        // Columns 1 and 2 of the stored country row hold its id and code, here the pair the GB
        // pick brings back.
        assertEquals(Arrays.asList("18", "GB"), col(db.getSelectecCountryFromLocal(), 1, 2));
        assertEquals(Arrays.asList("The Guardian", "The Times", "Financial Times"), col(db.getNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("The Economist", "The Spectator"), col(db.getMagagineFromLocal(), 0));
        // The popular lists are checked by count only: three newspapers and two magazines for GB.
        assertEquals(3, db.getPopularNewspaperFromLocal().getCount());
        assertEquals(2, db.getPopularMagagineFromLocal().getCount());
    }

    @Test
    public void job20_countryPickAndSync_offlineThenServerDown() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pick's result intent is kept so it can be delivered twice: once offline and once
        // with the server down.
        Intent result = shadowOf(pick(a, "IN")).getResultIntent();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Passing null takes the mobile network away and hands back the earlier info, which is put
        // back before the second delivery.
        NetworkInfo mobile = TestSupport.network(a, null);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("No Internet Connectivity....Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        TestSupport.network(a, mobile);
        portal.stop();
        // Delivered again online but with the portal stopped, so the sync reaches no server and
        // shows the not-found toast.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        TestSupport.waitFor(() -> "Server response not found.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sync stores neither a country nor newspapers, and the drawer keeps only the
        // groups that need no lists.
        assertEquals(0, db.getSelectecCountryFromLocal().getCount());
        assertEquals(0, db.getNewspaperFromLocal().getCount());
        assertEquals(Arrays.asList("Home", "Add Newspaper/Magazine", "Settings", "Share app with friends", "Exit"), groups(a));
        ((EditText) a.findViewById(R.id.txtSearch)).setText("bb"); // nothing stored: nothing listed
        assertEquals(View.GONE, a.findViewById(R.id.listNewspaperSearch).getVisibility());
    }

    /** Lists the server fails to send after the sign-in keep their tables; the drawer is rebuilt from them. */
    @Test
    public void syncRule_nullListsKeepTables() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewspaperItem old1 = new NewspaperItem();
        old1.setTitle("Old 1");
        NewspaperItem old2 = new NewspaperItem();
        old2.setTitle("Old 2");
        db.insertNewspaperFromServer(Arrays.asList(old1, old2));
        List<Runnable> tasks = new ArrayList<Runnable>();
        // AsyncTask work is queued in tasks rather than run, so each runNext runs one step and the
        // portal can be stopped between them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        handBack(a, pick(a, "GB"));
        // The first queued step runs while the server is still up; stopping it before the next
        // step makes the later lists come back empty.
        TestSupport.runNext(tasks);
        portal.stop();
        TestSupport.runNext(tasks);
        assertEquals("United Kingdom", ((TextView) a.findViewById(R.id.idCountryName)).getText().toString());
        assertEquals(Arrays.asList("Old 1", "Old 2"), col(db.getNewspaperFromLocal(), 0));
        // Newspapers stays because its old rows were kept. No Magazines group appears, because
        // nothing was ever stored for it.
        assertEquals(Arrays.asList("Home", "Newspapers", "Add Newspaper/Magazine", "Settings", "Share app with friends", "Exit"), groups(a));
    }
}
