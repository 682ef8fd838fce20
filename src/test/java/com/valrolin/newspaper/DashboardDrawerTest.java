/*
 * Robolectric tests of DashboardActivity's drawer on data that TestSupport.seed writes. Tapping
 * tree nodes loads pages, checked by the loaded URL and the bar title, and newspapers group under
 * category headers. The drawer search filters an indexed list, the favourite button saves and
 * removes the shown page, and the settings nodes open pages, share, go home and exit. Offline taps
 * show the no-connection toast and leave the shown page as it was; children reads an open node's
 * labels and favouriteIcon the button's left drawable.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteCursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.adapter.AllNewspaperListAdapter;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.NewspaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.valrolin.newspaper.TestSupport.barTitle;
import static com.valrolin.newspaper.TestSupport.idle;
import static com.valrolin.newspaper.TestSupport.launch;
import static com.valrolin.newspaper.TestSupport.loaded;
import static com.valrolin.newspaper.TestSupport.node;
import static com.valrolin.newspaper.TestSupport.seed;
import static com.valrolin.newspaper.TestSupport.shown;
import static com.valrolin.newspaper.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** DashboardActivity's drawer, search, favourite button and settings nodes, on seeded data. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDrawerTest {

    /** Seeds the database as a synced second start would leave it, then starts the dashboard. */
    static DashboardActivity start(String... favourites) throws Exception {
        // Seeding comes first, so the dashboard reads these rows on start; the names given become
        // favourites.
        seed(favourites);
        return launch();
    }

    /** Labels of the open node's children. */
    static List<String> children(Activity a, String text) {
        // The node's child 1 holds its rows, so the node must be open, as the callers' taps make
        // it; each row's child 0 is its label view.
        ViewGroup items = (ViewGroup) ((ViewGroup) node(a, text)).getChildAt(1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View h = ((ViewGroup) items.getChildAt(i)).getChildAt(0);
            TextView t = (TextView) h.findViewById(R.id.node_value);
            // Takes node_value and falls back to place_name, so both kinds of row give a label.
            out.add((t != null ? t : (TextView) h.findViewById(R.id.place_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void job3DrawerTreeOpensPages() throws Exception {
        DashboardActivity a = start();
        // tap opens each label in turn, so a path walks down the tree.
        tap(a, "Newspapers", "National", "Morning Herald");
        assertEquals("https://herald.example/", loaded(a));
        assertEquals("Morning Herald", barTitle(a));
        tap(a, "Regional / Miscellaneous", "City Post");
        assertEquals("https://citypost.example/", loaded(a));
        tap(a, "Magazines", "Garden Weekly");
        assertEquals("https://garden.example/", loaded(a));
        tap(a, "World Popular Newspapers", "Global Times");
        assertEquals("https://globaltimes.example/", loaded(a));
        tap(a, "World Popular Magazines", "Science Now");
        assertEquals("https://sciencenow.example/", loaded(a));
        assertEquals("Science Now", barTitle(a));

        // Offline, a leaf tap only toasts; the page and title stay those of Science Now.
        TestSupport.network(a, null);
        tap(a, "Daily Star");
        assertEquals(a.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        assertEquals("https://sciencenow.example/", loaded(a));
        assertEquals("Science Now", barTitle(a));
    }

    @Test
    public void ruleCategoryGrouping() throws Exception {
        DashboardActivity a = start();
        // Opens all three headers and the magazine section so every child list is laid out.
        tap(a, "Newspapers", "National", "Regional / Miscellaneous", "Sports", "Magazines");
        List<String> headers = children(a, "Newspapers");
        // Headers are sorted before comparing, so the test holds whatever order the drawer gives
        // them.
        Collections.sort(headers);
        assertEquals(Arrays.asList("National", "Regional / Miscellaneous", "Sports"), headers);
        assertEquals(Arrays.asList("Daily Star", "Morning Herald"), children(a, "National"));
        assertEquals(Arrays.asList("City Post"), children(a, "Regional / Miscellaneous"));
        assertEquals(Arrays.asList("Sports Times"), children(a, "Sports"));
        // Magazines have no category at all: no header, the magazines hang right under the section.
        assertEquals(Arrays.asList("Auto Monthly", "Garden Weekly"), children(a, "Magazines"));
        DBHelperLocal db = new DBHelperLocal(a); // its reads share one connection, not one left open per read
        SQLiteCursor first = (SQLiteCursor) db.getNewspaperTypeFromLocal();
        assertSame(first.getDatabase(), ((SQLiteCursor) db.getNewspaperByTypeFromLocal("National")).getDatabase());
        // Three distinct types, one null, against three headers: the null-typed City Post shows
        // under Regional / Miscellaneous.
        assertEquals(Arrays.asList("National", null, "Sports"), TestSupport.col(first, 0));
    }

    @Test
    public void job4DrawerSearch() throws Exception {
        DashboardActivity a = start();
        EditText search = (EditText) a.findViewById(R.id.txtSearch);
        ListView list = (ListView) a.findViewById(R.id.listNewspaperSearch);
        // Two letters show the result list and one letter hides it again.
        search.setText("ti");
        assertEquals(View.VISIBLE, list.getVisibility());
        search.setText("t");
        assertEquals(View.GONE, list.getVisibility());
        search.setText("ti");
        assertEquals(3, list.getCount()); // Global Times, Sports Times, Time Out
        // Position 2 is Time Out, the third match.
        shadowOf(list).performItemClick(2);
        idle();
        assertEquals("https://timeout.example/", loaded(a));
        assertEquals("Time Out", barTitle(a));
        // Clear empties the field and hides the list.
        a.findViewById(R.id.btnClear).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("", search.getText().toString());
    }

    @Test
    public void ruleSearchFilterNarrowsTheIndexedList() throws Exception {
        DashboardActivity a = start();
        EditText search = (EditText) a.findViewById(R.id.txtSearch);
        ListView list = (ListView) a.findViewById(R.id.listNewspaperSearch);
        // Matching ignores case: TIMES finds Global Times and Sports Times but not Time Out.
        search.setText("TIMES");
        assertEquals(2, list.getCount());
        // Position 1 of the filtered list is Sports Times.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("https://sportstimes.example/", loaded(a));
        ((AllNewspaperListAdapter) list.getAdapter()).filter("");
        // An empty filter brings back all ten indexed items.
        assertEquals(10, list.getCount());
        shadowOf(list).performItemClick(9);
        idle();
        // The clicked row's own URL is loaded, not one left from the earlier filter's positions.
        assertEquals(((NewspaperItem) list.getItemAtPosition(9)).getUrl(), loaded(a));
    }

    @Test
    public void job5FavouriteButton() throws Exception {
        DashboardActivity a = start();
        a.findViewById(R.id.mFavourites).performClick(); // no page shown yet: nothing to save
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // shown gives null when no Favorites node is shown.
        assertNull(shown(a.findViewById(R.id.fragment), "Favorites"));

        tap(a, "Newspapers", "Sports", "Sports Times");
        // With Sports Times open, a press saves it: the icon fills and a Favorites node lists the
        // page.
        a.findViewById(R.id.mFavourites).performClick();
        idle();
        assertEquals(a.getString(R.string.favoriteSaved), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_black_24dp, favouriteIcon(a));
        tap(a, "Favorites");
        assertEquals(Arrays.asList("Sports Times"), children(a, "Favorites"));

        // A second press on the same page removes it, brings back the border icon and drops the
        // Favorites node.
        a.findViewById(R.id.mFavourites).performClick();
        idle();
        assertEquals(a.getString(R.string.favoriteRemoved), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, favouriteIcon(a));
        assertNull(shown(a.findViewById(R.id.fragment), "Favorites"));
    }

    static int favouriteIcon(Activity a) {
        TextView button = (TextView) a.findViewById(R.id.mFavourites);
        // Index 0 of getCompoundDrawables is the left drawable; its shadow gives the resource it
        // was made from.
        return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void job14SettingsShareHomeExit() throws Exception {
        DashboardActivity a = start();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer starts open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tap(a, "Settings", "Contact Us");
        assertEquals("http://www.newsportal.example/page/contact", loaded(a));
        assertEquals("Contact Us", barTitle(a));
        tap(a, "About Us");
        assertEquals("http://www.newsportal.example/page/about-us", loaded(a));
        assertEquals("About Us", barTitle(a));
        tap(a, "Rate this App");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newsportal", loaded(a));

        tap(a, "Share app with friends");
        // Sharing goes through a chooser that wraps a plain-text intent whose text begins with
        // Download App:.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download App: "));

        TestSupport.network(a, null);
        // Offline, Contact Us only toasts and the last page loaded stays.
        tap(a, "Contact Us");
        assertEquals(a.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newsportal", loaded(a));

        // Home finishes this dashboard and starts a new one with the extra home set to Home, whose
        // drawer starts closed.
        tap(a, "Home");
        assertTrue(a.isFinishing());
        DashboardActivity home = TestSupport.startNext(a, DashboardActivity.class);
        assertEquals("Home", home.getIntent().getStringExtra("home"));
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Exit finishes the dashboard.
        tap(home, "Exit");
        assertTrue(home.isFinishing());
    }
}
