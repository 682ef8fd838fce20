/*
 * Robolectric tests of MainActivity's drawer, home grid, search box, drawer filter and the page
 * menu of the ViewFragment it shows. Each test seeds the local database through seed, then
 * launches the activity and acts as a user would. row finds a drawer child by title and expands
 * its group, and rowAt scrolls it into view; tap clicks list rows, and pick fires action bar
 * items. The tests then check the WebView's last URL, the action bar title, toasts, started
 * intents and stored preferences. idle is called after each step so posted work and fragment
 * changes finish before anything is asserted.
 */
package com.valrolin.newspaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.valrolin.newspaper.activity.CountryActivity;
import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.LanguageActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.fragment.ViewFragment;
import com.valrolin.newspaper.model.NewspaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

import static com.valrolin.newspaper.TestSupport.groups;
import static com.valrolin.newspaper.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-19: MainActivity, the older screen with the expandable drawer, and its ViewFragment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The ten drawer groups in display order, as shown when nothing is filtered; the icon check in
     * job15 indexes the same order.
     */
    private static final List<String> ALL_GROUPS = Arrays.asList("Home", "Favorites", "Read Later / Bookmarks",
            "Newspapers", "Magazines", "World Popular Newspapers", "Add Newspaper/Magazine", "Settings",
            "Share app with friends", "Exit");

    /**
     * Reads its arguments as title, URL pairs; an odd count would throw on the last missing URL.
     */
    private static List<NewspaperItem> items(String... titleUrl) {
        List<NewspaperItem> list = new ArrayList<NewspaperItem>();
        for (int i = 0; i < titleUrl.length; i += 2) {
            NewspaperItem item = new NewspaperItem();
            item.setTitle(titleUrl[i]);
            item.setUrl(titleUrl[i + 1]);
            list.add(item);
        }
        return list;
    }

    /** A stored country, two of each list, two favourites and two bookmarks. */
    private static DBHelperLocal seed() throws Exception {
        // createDataBase runs before any insert so the tables exist when a test seeds them.
        DBHelperLocal db = new DBHelperLocal(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.insertSelectedCountry("18", "GB", "United Kingdom", "united-kingdom", "all");
        db.insertNewspaperFromServer(items("The Times", "https://www.thetimes.co.uk/", "The Guardian", "https://www.theguardian.com/uk"));
        db.insertMagazineFromServer(items("Time Out", "https://www.timeout.com/", "The Economist", "https://www.economist.com/"));
        db.insertPopularNewspaperFromServer(items("Le Monde", "https://www.lemonde.fr/", "BBC News", "https://www.bbc.com/news"));
        db.insertFavourites("Evening Standard", "https://www.standard.co.uk/", "standard.co.uk");
        db.insertFavourites("Daily Mail", "https://www.dailymail.co.uk/", "dailymail.co.uk");
        db.insertBookmarks("Brexit story", "https://www.bbc.com/news/brexit", "", "https://www.bbc.com/news");
        db.insertBookmarks("Budget 2024", "https://www.ft.com/budget", "", "https://www.ft.com/");
        return db;
    }

    /**
     * setup() takes the activity through create, start and resume; idle then runs what those steps
     * posted, such as the first fragment load.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * With mobile set to null and wifi always null, no network is reported, which the activity
     * treats as offline.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /**
     * A group hidden by the filter gives indexOf -1, and the g >= 0 guard then returns an empty
     * list instead of failing.
     */
    private static List<String> children(MainActivity a, String group) {
        ExpandableListAdapter adapter = ((ExpandableListView) a.findViewById(R.id.navList)).getExpandableListAdapter();
        List<String> titles = new ArrayList<String>();
        int g = groups(a).indexOf(group);
        for (int c = 0; g >= 0 && c < adapter.getChildrenCount(g); c++) {
            titles.add(((NewspaperItem) adapter.getChild(g, c)).getTitle());
        }
        return titles;
    }

    /** Scrolls the drawer to the flat position and returns the row shown there. */
    private static View rowAt(ExpandableListView list, long packed) {
        // Packed positions mix group and child; the flat index counts the header and expanded
        // rows, and is what setSelection and getChildAt need.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        idle();
        // getChildAt counts only laid-out rows, so the first visible position is subtracted. For
        // example, flat 12 with first visible 8 is child 8's fifth view, index 4.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Expands the group holding the child with this text and returns the drawer row that shows it. */
    private static View row(MainActivity a, String text) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.navList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Searches every group's children in order, so the first child with this title is the one
        // used; the check then confirms the laid-out row shows it.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((NewspaperItem) adapter.getChild(g, c)).getTitle().equals(text)) {
                    list.expandGroup(g);
                    View row = rowAt(list, ExpandableListView.getPackedPositionForChild(g, c));
                    assertEquals(text, ((TextView) row.findViewById(R.id.expandedListItem)).getText().toString());
                    return row;
                }
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    /** Taps a row of a list, as a touch would. */
    private static void tap(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the parent list, which counts the header, so the click reaches
        // the listener with the same index a touch would give.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void tap(AdapterView<?> list, int position) {
        // Only works for a position already laid out on screen, because the adapter position
        // becomes a child index.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The ViewFragment in the container, checked to load the url under the title in the action bar. */
    private static ViewFragment page(MainActivity a, String url, String title) {
        idle();
        Fragment fragment = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(url, shadowOf(webView(fragment)).getLastLoadedUrl());
        // A null title skips the action bar check, for cases where the page leaves the title as it
        // was.
        if (title != null) {
            assertEquals(title, a.getSupportActionBar().getTitle().toString());
        }
        return (ViewFragment) fragment;
    }

    private static WebView webView(Fragment fragment) {
        return (WebView) fragment.getView().findViewById(R.id.webView);
    }

    /** Picks an item of the action bar's menu: the activity's items and the page's. */
    private static void pick(MainActivity a, int id) {
        idle();
        ((ActionMenuView) a.findViewById(R.id.mFavourites).getParent()).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static Intent chosen(MainActivity a) {
        // Each share or report action is wrapped in a chooser; this checks the wrapper and returns
        // the intent inside it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void job15_drawerOpensPagesAndSettingsChildren() throws Exception {
        // With a home site stored, launch opens it at once, which the first page check confirms.
        seed().insertHomeSite("Le Monde", "https://www.lemonde.fr/", "lemonde.fr");
        final MainActivity a = launch();
        page(a, "https://www.lemonde.fr/", "Le Monde");
        assertEquals(ALL_GROUPS, groups(a));
        // One icon string per group, in the same order as ALL_GROUPS, so index g checks both title
        // and icon of the same row.
        int[] icons = {R.string.fa_home, R.string.fa_heart, R.string.fa_bookmark, R.string.fa_newspaper_o,
                R.string.fa_leanpub, R.string.fa_diamond, R.string.fa_plus_square, R.string.fa_cog,
                R.string.fa_share_alt, R.string.fa_sign_out};
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.navList);
        for (int g = 0; g < icons.length; g++) {
            View row = rowAt(list, ExpandableListView.getPackedPositionForGroup(g));
            assertEquals(ALL_GROUPS.get(g), ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
            assertEquals(a.getString(icons[g]), ((TextView) row.findViewById(R.id.itemImg)).getText().toString());
        }
        assertEquals(a.getString(R.string.fa_globe), ((TextView) row(a, "Choose Country/State/Category").findViewById(R.id.itemImg)).getText().toString());

        tap(row(a, "The Guardian"));
        page(a, "https://www.theguardian.com/uk", "The Guardian");
        // Offline, a drawer tap only shows the toast; the container still shows the previous URL.
        setOnline(false);
        tap(row(a, "Time Out"));
        assertEquals("No Internet Connectivity....Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        page(a, "https://www.theguardian.com/uk", null);
        setOnline(true);

        tap(row(a, "Contact Us"));
        page(a, "http://www.dailypaper.example/page/contact", "Contact Us");
        tap(row(a, "About Us"));
        page(a, "http://www.dailypaper.example/page/about-us", "About Us");
        tap(row(a, "Rate this App"));
        page(a, "https://play.google.com/store/apps/details?id=com.example.dailypaper", null);

        tap(row(a, "Choose Country/State/Category"));
        // The country picker and the language picker are started for results with request codes 1
        // and 2.
        ShadowActivity.IntentForResult country = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CountryActivity.class.getName(), country.intent.getComponent().getClassName());
        assertEquals(1, country.requestCode);

        tap(row(a, "Set Translate Language [en]"));
        ShadowActivity.IntentForResult language = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, language.requestCode);
        // The started LanguageActivity is built and row 2 is tapped; its result is then delivered
        // back by hand, and the toast names German.
        LanguageActivity picker = TestSupport.startNext(a, LanguageActivity.class);
        tap((ListView) picker.findViewById(R.id.listLanguage), 2);
        shadowOf(a).receiveResult(language.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("German set as translation language.", ShadowToast.getTextOfLatestToast());
        // row throws unless a child with this exact text exists, so this checks that the label now
        // shows the new code.
        row(a, "Set Translate Language [de]");

        PortalServer portal = TestSupport.startPortal();
        tap(row(a, "Update My Listing (Sync)"));
        TestSupport.waitFor(() -> children(a, "Newspapers").contains("Financial Times"));
        // The second sync is queued step by step, and the server is stopped after its first step;
        // the newspapers from the first sync must survive.
        List<Runnable> tasks = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        tap(row(a, "Update My Listing (Sync)")); // again, the server gone after its sign-in
        TestSupport.runNext(tasks);
        portal.stop();
        TestSupport.runNext(tasks);
        assertTrue(children(a, "Newspapers").contains("Financial Times"));

        tap(row(a, "Switch to dark / light theme"));
        // Switching theme stores the name, then finishes and restarts MainActivity; that restart
        // intent is consumed here so the next one read comes from the blank home tap.
        assertEquals("BLUE", a.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getString(MainActivity.THEMENAME, ""));
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(row(a, "Blank Home page"));
        assertEquals(0, new DBHelperLocal(a).getHomePageFromLocal().getCount());
        // Relaunching with that intent shows no fragment, because the home page row was removed.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(null, again.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void job16_longPressRemovesFavouriteAndBookmark() throws Exception {
        seed();
        MainActivity a = launch();
        // Both drawer lists show the newest row first: Daily Mail was inserted after Evening
        // Standard, and Budget 2024 after Brexit story.
        assertEquals(Arrays.asList("Daily Mail", "Evening Standard"), children(a, "Favorites"));
        row(a, "Daily Mail").performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this favourite item?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Evening Standard"), children(a, "Favorites"));

        row(a, "Brexit story").performLongClick();
        // The negative button leaves the bookmark in place; only the positive button removes it,
        // from both the drawer and the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Budget 2024", "Brexit story"), children(a, "Read Later / Bookmarks"));
        row(a, "Brexit story").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Budget 2024"), children(a, "Read Later / Bookmarks"));
        assertEquals(1, new DBHelperLocal(a).getBookmarksFromLocal().getCount());
    }

    @Test
    public void job17_homeFavouritesAndReadLaterOpenPages() throws Exception {
        seed();
        MainActivity a = launch();
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridView1);
        assertEquals(2, grid.getCount());
        // Grid position 1 is the second favourite in the same newest-first order, Evening
        // Standard.
        tap(grid, 1);
        page(a, "https://www.standard.co.uk/", "Evening Standard");
        new DBHelperLocal(a).insertFavourites("The Sun", "https://www.thesun.co.uk/", "thesun.co.uk");
        // The new favourite only shows on a newly launched screen; this grid's adapter is not
        // refreshed and still holds two rows.
        launch(); // a second screen, with three favourites, leaves this grid's two rows alone
        assertEquals(2, grid.getAdapter().getCount());
        ListView bookmarks = (ListView) a.findViewById(R.id.listBookmark);
        assertEquals(2, bookmarks.getCount());
        tap(bookmarks, 1);
        page(a, "https://www.bbc.com/news/brexit", "Brexit story");
    }

    @Test
    public void job18_searchBoxAndDrawerFilter() throws Exception {
        seed();
        MainActivity a = launch();
        EditText search = (EditText) a.findViewById(R.id.txtSearch);
        ListView results = (ListView) a.findViewById(R.id.listNewspaperSearch);
        // One character leaves the result list hidden; the search starts at two characters.
        search.setText("t");
        assertEquals(View.GONE, results.getVisibility());
        search.setText("Ti");
        idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < results.getCount(); i++) {
            found.add(((NewspaperItem) results.getItemAtPosition(i)).getTitle());
        }
        assertEquals(2, found.size());
        // Both newspapers and magazines are searched: "Ti" matches a title in each list.
        assertTrue(found.containsAll(Arrays.asList("The Times", "Time Out")));
        tap(results, found.indexOf("Time Out"));
        page(a, "https://www.timeout.com/", "Time Out");

        SearchView filter = (SearchView) a.findViewById(R.id.searchView);
        // A lowercase query still matches "The Economist", so the drawer filter ignores case.
        filter.setQuery("economist", false);
        assertEquals(Arrays.asList("Magazines"), groups(a));
        filter.setQuery("", false);
        assertEquals(ALL_GROUPS, groups(a));
    }

    /** filterData keeps exactly the groups with a matching child, in their first order, and taps still index them. */
    @Test
    public void drawerFilterKeepsMatchingGroupsInOrder() throws Exception {
        seed();
        MainActivity a = launch();
        SearchView filter = (SearchView) a.findViewById(R.id.searchView);
        // "TIME" matches one newspaper and one magazine, so exactly those two groups stay, in
        // drawer order.
        filter.setQuery("TIME", false);
        assertEquals(Arrays.asList("Newspapers", "Magazines"), groups(a));
        tap(row(a, "Time Out"));
        page(a, "https://www.timeout.com/", "Time Out");
        filter.setQuery("us", false);
        // "us" keeps only Settings, whose children include the Contact Us and About Us rows.
        assertEquals(Arrays.asList("Settings"), groups(a));
        filter.setQuery("zzz", false);
        assertEquals(new ArrayList<String>(), groups(a));
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.navList);
        assertEquals(1, list.getCount()); // its header alone: the list is told of each change
        filter.setQuery("", false);
        assertEquals(ALL_GROUPS, groups(a));
        // With the filter cleared, the list counts the header plus all ten groups, all collapsed.
        assertEquals(1 + ALL_GROUPS.size(), list.getCount());
        tap(row(a, "Le Monde"));
        page(a, "https://www.lemonde.fr/", "Le Monde");
    }

    @Test
    public void job19_pageMenuAndBackKey() throws Exception {
        // The stored Spanish language supplies the tl=es parameter in the translate URL at the
        // end.
        seed().insertSelectedLanguage("2", "es", "Spanish");
        MainActivity a = launch();
        tap(row(a, "The Times"));
        ViewFragment first = page(a, "https://www.thetimes.co.uk/", "The Times");

        pick(a, R.id.mBookmark);
        assertEquals("Bookmark saved.", ShadowToast.getTextOfLatestToast());
        // The new bookmark goes to the top of the drawer list, ahead of the two seeded ones.
        assertEquals(Arrays.asList("The Times", "Budget 2024", "Brexit story"), children(a, "Read Later / Bookmarks"));

        pick(a, R.id.mShare);
        Intent share = chosen(a);
        assertEquals("The Times - DailyReader.example", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.thetimes.co.uk/"));
        pick(a, R.id.mReportBrokenLink);
        Intent report = chosen(a);
        assertEquals("support@dailyreader.example", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("The Times - https://www.thetimes.co.uk/"));

        pick(a, R.id.mFontReSize);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        drag((SeekBar) popup.getContentView().findViewById(R.id.seekBar1), 40);
        // The slider set to 40 stores 43, and the page's text zoom becomes twice that, 86; the
        // popup closes after the drag.
        assertEquals(86, webView(first).getSettings().getTextZoom());
        assertEquals(43, a.getSharedPreferences("FONTSIZE", 0).getInt("fontSize", 0));
        assertTrue(!popup.isShowing());

        WebView web = webView(first);
        pick(a, R.id.mFullScreen);
        assertTrue(!a.getSupportActionBar().isShowing());
        // In full screen, the first back brings the action bar back without going back in the
        // page. Only after canGoBack is true does back call goBack, once.
        back(web);
        assertTrue(a.getSupportActionBar().isShowing());
        shadowOf(web).setCanGoBack(true);
        back(web);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        pick(a, R.id.mRefresh);
        // Refresh reloads the same URL in a new ViewFragment rather than reusing the old one.
        assertNotSame(first, page(a, "https://www.thetimes.co.uk/", "The Times"));
        pick(a, R.id.mTranslate);
        // The page URL is percent-encoded into the u parameter after the translate prefix and the
        // language.
        page(a, DashboardActivity.translate + "tl=es&u=https%3A%2F%2Fwww.thetimes.co.uk%2F", "The Times");
    }

    /** Back as the WebView hands it to its key listener (a device's WebView does so from dispatchKeyEvent). */
    private static void back(WebView web) {
        // Robolectric does not route key events to the WebView's listener, so the listener is read
        // from View's private ListenerInfo by reflection.
        View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Only ACTION_UP is sent, the half of the key press the listener is given here.
        listener.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** One drag of the popup's slider, as a touch gives it. */
    private static void drag(SeekBar bar, int to) {
        // The listener is called around setProgress in the same order as a touch: start, change,
        // stop. The stop call is where the size is saved and the popup closed.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(to);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /** ViewFragment's own steps: size = 3 + the slider's moves within a page, zoom = 2 x size, kept for the next page. */
    @Test
    public void fontSizeStepsInViewFragment() throws Exception {
        seed();
        MainActivity a = launch();
        tap(row(a, "The Times"));
        ViewFragment page = page(a, "https://www.thetimes.co.uk/", null);
        pick(a, R.id.mFontReSize);
        drag((SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seekBar1), 40);
        pick(a, R.id.mFontReSize);
        SeekBar bar = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seekBar1);
        // The reopened slider starts at the stored 43. Dragging to 50 then stores 53 and sets the
        // zoom to 106.
        assertEquals(43, bar.getProgress());
        drag(bar, 50);
        assertEquals(53, a.getSharedPreferences("FONTSIZE", 0).getInt("fontSize", 0));
        assertEquals(106, webView(page).getSettings().getTextZoom());
        tap(row(a, "The Guardian"));
        // A page opened later starts at the stored size, so the zoom is still 106.
        assertEquals(106, webView(page(a, "https://www.theguardian.com/uk", null)).getSettings().getTextZoom());
    }
}
