/*
 * Robolectric tests that drive DashboardActivity's drawer and action-bar menu, and MainActivity's
 * font and translate items, then check what the app left behind: toasts, the url the page WebView
 * last loaded, started intents, the FONTSIZE and MyTheme preferences and the local bookmark table.
 * Most tests begin with start(), which seeds the database and launches the dashboard. open() then
 * taps drawer nodes to show a page, and menu() fires an action item by its id. The helpers run the
 * main looper after each action, with idle or idleFor, so work the app posts there has run before
 * the asserts look.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.valrolin.newspaper.TestSupport.col;
import static com.valrolin.newspaper.TestSupport.idle;
import static com.valrolin.newspaper.TestSupport.item;
import static com.valrolin.newspaper.TestSupport.launch;
import static com.valrolin.newspaper.TestSupport.loaded;
import static com.valrolin.newspaper.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewFragment's page menu, bookmarks, full screen and Back, and the theme switch, in DashboardActivity; ViewFragment's size and translate. */
@RunWith(RobolectricTestRunner.class)
public class PageMenuTest {

    /**
     * These are the two seeded newspapers' urls and the urls expected back from loaded(). In
     * translate urls they appear percent-encoded, so ALPHA becomes https%3A%2F%2Falpha.example%2F.
     */
    static final String ALPHA = "https://alpha.example/", BETA = "https://beta.example/";

    /** A synced country with two uncategorised newspapers (a flat Newspapers node), then the dashboard. */
    static DashboardActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the database is built and
        // the activity launched. TestSupport.seed sets the same value.
        app.getSharedPreferences("CLEARDATA", 0).edit().putInt("isClear", 1).commit();
        DBHelperLocal db = new DBHelperLocal(app);
        db.createDataBase();
        db.insertSelectedCountry("18", "GB", "United Kingdom", "united-kingdom", "all");
        // Both categories are null, so the drawer lists the two papers straight under Newspapers
        // and open() needs at most two taps.
        db.insertNewspaperFromServer(Arrays.asList(item("Alpha News", ALPHA, null), item("Beta Times", BETA, null)));
        return launch();
    }

    /** Opens the Newspapers node unless it is open, then the page. */
    static void open(DashboardActivity a, String title) {
        // shown() gives null while the title is not a visible TextView in the drawer. So
        // Newspapers is tapped only when the page title can't be seen, and a page already listed
        // is tapped directly.
        if (TestSupport.shown(a.findViewById(R.id.fragment), title) == null) {
            tap(a, a.getString(R.string.newspapers));
        }
        tap(a, title);
    }

    /** Picks the item from the action bar's menu, as a tap on it or on its overflow entry does. */
    static void menu(Activity a, int id) {
        // performIdentifierAction returns false when the id isn't in the current menu, so the
        // assert fails for page items asked for before a page is open. The first ActionMenuView
        // found depth-first under the decor view is used.
        assertTrue(find(a.getWindow().getDecorView(), ActionMenuView.class).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, v itself included, or
     * null. Unlike TestSupport.shown, it does not skip hidden views.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static WebView web(Activity a) {
        // Null when no page is shown, which job7Bookmarks checks after an offline tap.
        return (WebView) a.findViewById(R.id.web_view);
    }

    static List<String> bookmarks() {
        // Takes column 0 of each row, which the tests compare with titles, in the order the helper
        // returns them (newest first in job7Bookmarks). col closes the cursor.
        return col(new DBHelperLocal(RuntimeEnvironment.getApplication()).getBookmarksFromLocal(), 0);
    }

    /** A finger from one point to another over the view, in its own coordinates. */
    static void drag(View v, float x, float y, float toX) {
        // All events share down time t. The moves come at 40, 80, 120 and 160 ms and the lift at
        // 200 ms, in four equal steps: from x 100 to 20 the moves pass 80, 60, 40 and 20. With toX
        // equal to x it is a tap with no move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
        // Advances the paused main looper's clock by one second, so anything the touch posted with
        // a delay up to then has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void job7Bookmarks() throws Exception {
        DashboardActivity a = start();
        open(a, "Alpha News");
        menu(a, R.id.mBookmark);
        assertEquals(a.getString(R.string.bookmarkSaved), ShadowToast.getTextOfLatestToast());
        open(a, "Beta Times");
        menu(a, R.id.mBookmark);
        // Beta, saved second, comes back first.
        assertEquals(Arrays.asList("Beta Times", "Alpha News"), bookmarks());

        // Home restarts the dashboard, whose read-later list shows both, newest first.
        tap(a, a.getString(R.string.home));
        // startNext fails unless the Home tap started DashboardActivity; the new instance replaces
        // a for the rest of the test.
        a = TestSupport.startNext(a, DashboardActivity.class);
        idle();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.bookmark_list);
        assertEquals(2, list.getChildCount());
        // Row 1 is Alpha, since the list is newest first like the table.
        View alpha = list.getChildAt(1);
        // The horizontal middle of the list and the vertical middle of Alpha's row, in the list's
        // own coordinates as drag() expects.
        float x = list.getWidth() / 2f, y = alpha.getTop() + alpha.getHeight() / 2f;
        // Goes offline with mobile and Wi-Fi both off; on keeps the mobile info to restore later.
        NetworkInfo on = TestSupport.network(a, null);
        // A drag with no horizontal move acts as a tap on the row.
        drag(list, x, y, x);
        assertEquals(a.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        // The offline tap only warns: no page fragment with a WebView is shown.
        assertTrue(web(a) == null);
        TestSupport.network(a, on);
        drag(list, x, y, x);
        // Back online, the same tap opens Alpha's url and sets the bar title.
        assertEquals(ALPHA, loaded(a));
        assertEquals("Alpha News", a.getSupportActionBar().getTitle().toString());

        // Swiping the Beta row to the left deletes it, from the list, the database and the drawer.
        View beta = list.getChildAt(0);
        // The finger goes from 0.9 to 0.1 of the list width. With width 400, x is 200, so it
        // starts at 360 and moves through 280, 200, 120 and 40.
        drag(list, x * 1.8f, beta.getTop() + beta.getHeight() / 2f, x * 0.2f);
        assertEquals(Arrays.asList("Alpha News"), bookmarks());
        // The adapter drops the row too, not just the table.
        assertEquals(1, list.getAdapter().getItemCount());

        // The drawer's Bookmarks node: a long press asks, Yes deletes and restarts the screen.
        tap(a, a.getString(R.string.readLaterBookmarks));
        assertTrue(TestSupport.shown(a.findViewById(R.id.fragment), "Beta Times") == null);
        // node() climbs to the ancestor holding the click listeners, which also takes the long
        // press.
        TestSupport.node(a, "Alpha News").performLongClick();
        // The positive button of the confirm dialog is Yes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, bookmarks().size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void job8PageMenu() throws Exception {
        DashboardActivity a = start();
        open(a, "Alpha News");
        // Kept to show that Refresh puts a new fragment in the container rather than reusing this
        // one.
        Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.container);
        menu(a, R.id.mRefresh);
        assertNotSame(page, a.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(ALPHA, loaded(a));

        // Share wraps a send intent in a chooser, and the chooser's EXTRA_INTENT holds that inner
        // intent.
        menu(a, R.id.mShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Alpha News"));
        // The two spaces after Read: are part of the expected text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Read:  " + ALPHA));

        menu(a, R.id.mReportBrokenLink);
        chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("Select an Email Client:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The message/rfc822 type limits the chooser to mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].startsWith("support@"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Alpha News - " + ALPHA));

        // No stored language: English; then the stored one, after a try offline.
        menu(a, R.id.mTranslate);
        // No language row exists yet, so tl=en; the page url goes percent-encoded whole into u.
        assertEquals(DashboardActivity.translate + "tl=en&u=https%3A%2F%2Falpha.example%2F", loaded(a));
        open(a, "Beta Times");
        // The language is stored after Beta opens, so translate must read it when the item is
        // picked, not when the page opens.
        new DBHelperLocal(a).insertSelectedLanguage("7", "fr", "French");
        NetworkInfo on = TestSupport.network(a, null);
        menu(a, R.id.mTranslate);
        assertEquals(a.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        // Offline, translate only warns and the page keeps Beta's url.
        assertEquals(BETA, loaded(a));
        TestSupport.network(a, on);
        menu(a, R.id.mTranslate);
        assertEquals(DashboardActivity.translate + "tl=fr&u=https%3A%2F%2Fbeta.example%2F", loaded(a));
        // A followed link with several query parameters goes whole into u.
        open(a, "Beta Times");
        // Calls the page's WebViewClient as the WebView would for a followed link; its return
        // value isn't checked.
        web(a).getWebViewClient().shouldOverrideUrlLoading(web(a), BETA + "news?id=7&page=2");
        menu(a, R.id.mTranslate);
        // The characters ?, = and & encode as %3F, %3D and %26, so the link's query stays inside u
        // instead of splitting into translate parameters.
        assertEquals(DashboardActivity.translate + "tl=fr&u=https%3A%2F%2Fbeta.example%2Fnews%3Fid%3D7%26page%3D2", loaded(a));
    }

    /** Slider step s stores 25 * s in FONTSIZE/fontSize; that zoom is the next page's; the default button gives 100. */
    @Test
    public void fontSizeStepsAreStoredAndZoomTheNextPage() throws Exception {
        DashboardActivity a = start();
        // Read directly, so the test sees what each size change saved.
        SharedPreferences sizes = a.getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE);
        open(a, "Alpha News");
        menu(a, R.id.mFontReSize);
        View panel = a.findViewById(R.id.layoutSeekbar);
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar slider = (SeekBar) a.findViewById(R.id.seek_bar);
        // Step 4 is the default 100, as 25 * 4.
        assertEquals(4, slider.getProgress());
        // Dragging from step 4 to step 6 gives 25 * 6 = 150, which is saved and applied to the
        // open page.
        drag(slider, stepX(slider, 4), slider.getHeight() / 2f, stepX(slider, 6));
        assertEquals(150, sizes.getInt("fontSize", 0));
        assertEquals(150, web(a).getSettings().getTextZoom());
        assertEquals(View.GONE, panel.getVisibility());

        open(a, "Beta Times");
        // A page opened later starts at the stored zoom.
        assertEquals(150, web(a).getSettings().getTextZoom());
        menu(a, R.id.mFontReSize);
        slider = (SeekBar) a.findViewById(R.id.seek_bar);
        // The panel reopens at the stored size: 150 / 25 is step 6.
        assertEquals(6, slider.getProgress());
        // A tap on the thumb, with no move, keeps the size.
        drag(slider, stepX(slider, 6), slider.getHeight() / 2f, stepX(slider, 6));
        assertEquals(150, sizes.getInt("fontSize", 0));
        menu(a, R.id.mFontReSize);
        // Moving from step 6 to step 3 stores 25 * 3 = 75.
        drag(slider, stepX(slider, 6), slider.getHeight() / 2f, stepX(slider, 3));
        assertEquals(75, sizes.getInt("fontSize", 0));
        assertEquals(75, web(a).getSettings().getTextZoom());

        menu(a, R.id.mFontReSize);
        a.findViewById(R.id.btnDefaultSize).performClick();
        assertEquals(100, sizes.getInt("fontSize", 0));
        // The default button also moves the slider back to step 4.
        assertEquals(4, slider.getProgress());
        assertEquals(100, web(a).getSettings().getTextZoom());
        // Refresh builds a new page, which still gets the stored 100.
        menu(a, R.id.mRefresh);
        assertEquals(100, web(a).getSettings().getTextZoom());
    }

    /**
     * Gives the x of a step in the bar's own coordinates. The track runs from the left padding to
     * the width minus the right padding, split into getMax() equal steps. With width 500, padding
     * 20 on each side and max 10, step 6 sits at 20 + 460 * 6 / 10 = 296.
     */
    static float stepX(SeekBar s, int step) {
        return s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * step / (float) s.getMax();
    }

    /** MainActivity's ViewFragment: a drag starts at the saved size and moves it as before; translate sends the whole address. */
    @Test
    public void viewFragmentSavedSizeAndTranslate() throws Exception {
        // seed() leaves a synced GB database. The home site's url has a query, so translate must
        // encode all of it.
        TestSupport.seed().insertHomeSite("Home Post", "https://home.example/news?id=7&page=2", "home.example");
        SharedPreferences sizes = RuntimeEnvironment.getApplication().getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE);
        // Stored before launch, so the fragment starts from 43.
        sizes.edit().putInt("fontSize", 43).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        WebView page = (WebView) a.findViewById(R.id.webView);
        menu(a, R.id.mFontReSize);
        // The bar lives in a popup window, reached through the application's latest popup rather
        // than the activity's views.
        SeekBar bar = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seekBar1);
        // setProgress doesn't call the tracking callbacks, so the test takes the listener from the
        // shadow and calls them itself.
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        // With 43 stored, starting a drag sets zoom 86 on the page.
        assertEquals(86, page.getSettings().getTextZoom());
        bar.setProgress(50);
        touch.onStopTrackingTouch(bar);
        // Releasing at progress 50 stores 53.
        assertEquals(53, sizes.getInt("fontSize", 0));
        // No language is stored here, so tl=en.
        menu(a, R.id.mTranslate);
        assertEquals(DashboardActivity.translate + "tl=en&u=https%3A%2F%2Fhome.example%2Fnews%3Fid%3D7%26page%3D2",
                shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void job9FullScreenAndBack() throws Exception {
        DashboardActivity a = start();
        open(a, "Alpha News");
        menu(a, R.id.mFullScreen);
        assertFalse(a.getSupportActionBar().isShowing());
        // Checked on the window flags as well as on the action bar.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // One Back both leaves full screen and starts the exit warning, shown by the toast.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(a.getString(R.string.exitMsg), ShadowToast.getTextOfLatestToast());
        // After 2 s a Back only warns again; a second one within 2 s closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // This press comes 500 + 1600 = 2100 ms after the first Back, so it counts as a first
        // press again.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This press comes 1500 ms after the last one, inside the window, so the activity
        // finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    static int background(Activity a, int id) {
        // Throws ClassCastException if the view's background isn't a plain colour.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    static int icon(Activity a, int item) {
        Menu m = find(a.getWindow().getDecorView(), ActionMenuView.class).getMenu();
        // Returns the drawable resource the item's icon was created from, as Robolectric records
        // it. findItem gives null for an item that isn't in the menu.
        return shadowOf(m.findItem(item).getIcon()).getCreatedFromResId();
    }

    @Test
    public void job10SwitchTheme() throws Exception {
        DashboardActivity a = start();
        // Opens Settings, then taps its Switch theme node.
        tap(a, a.getString(R.string.settings), a.getString(R.string.switchTheme));
        // From the default theme, the switch stores BLUE and finishes the dashboard.
        assertEquals("BLUE", a.getSharedPreferences("MyTheme", 0).getString("themeName", ""));
        assertTrue(a.isFinishing());
        // The restarted dashboard applies the stored theme when it is created.
        a = TestSupport.startNext(a, DashboardActivity.class);
        idle();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(a).callGetThemeResId());
        assertEquals(0xFF2C3E50, background(a, R.id.container));
        assertEquals(0xFF2C3E50, background(a, R.id.fragment));
        assertEquals(R.drawable.ic_fullscreen_white_24dp, icon(a, R.id.mFullScreen));
        // Share only appears with a page open, so its icon is checked after open().
        open(a, "Alpha News");
        assertEquals(R.drawable.ic_share_white_24dp, icon(a, R.id.mShare));
    }

    /** The stored theme holds on a new launch; switching again gives the light theme, colours and icons. */
    @Test
    public void themeChoiceSurvivesRestartAndSwitchesBack() throws Exception {
        // Stored before start, so the first launch already reads BLUE.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyTheme", 0).edit().putString("themeName", "BLUE").commit();
        DashboardActivity a = start();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(a).callGetThemeResId());
        tap(a, a.getString(R.string.settings), a.getString(R.string.switchTheme));
        // Switching from BLUE stores BLACK, the light theme's name.
        assertEquals("BLACK", a.getSharedPreferences("MyTheme", 0).getString("themeName", ""));
        a = TestSupport.startNext(a, DashboardActivity.class);
        idle();
        assertEquals(R.style.AppTheme, (int) shadowOf(a).callGetThemeResId());
        assertEquals(0xFFFFFFFF, background(a, R.id.container));
        assertEquals(0xFFFFFFFF, background(a, R.id.fragment));
        assertEquals(R.drawable.ic_fullscreen_black_24dp, icon(a, R.id.mFullScreen));
        open(a, "Alpha News");
        assertEquals(R.drawable.ic_share_24, icon(a, R.id.mShare));
    }
}
