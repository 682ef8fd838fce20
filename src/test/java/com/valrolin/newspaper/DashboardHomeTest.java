/*
 * Robolectric tests of DashboardActivity's home grid and read-later list, driven by MotionEvents
 * on the main looper. touch sends a down and an up at a tile's centre, idling past the long-press
 * timeout in between for a long press and past the double-tap timeout after. opens counts the
 * fragments created from then on through lifecycle callbacks, and longPress counts the dialogs a
 * long press shows and answers the newest. The tests cover the favourite tiles' order, tapping and
 * deleting, the fallback to twelve newspaper tiles once no favourite is left, deletion in a
 * scrolled grid, and one listener per tile and row after rotations.
 */
package com.valrolin.newspaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.adapter.RecyclerViewAdapter;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.model.FavouriteItem;
import com.valrolin.newspaper.model.NewspaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valrolin.newspaper.TestSupport.barTitle;
import static com.valrolin.newspaper.TestSupport.item;
import static com.valrolin.newspaper.TestSupport.launch;
import static com.valrolin.newspaper.TestSupport.loaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** DashboardActivity's home tiles, driven by real touch events. */
@RunWith(RobolectricTestRunner.class)
public class DashboardHomeTest {

    /** A finger on the tile: a tap (then past the double-tap timeout) or a long press. */
    static void touch(RecyclerView tiles, int position, boolean longPress) {
        // findViewByPosition gives null for a tile not laid out, so callers scroll to far
        // positions first.
        View tile = tiles.getLayoutManager().findViewByPosition(position);
        // Tile bounds are relative to the RecyclerView, the view the events are sent to, so this
        // is the tile's centre in its coordinates.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        // Both events share this down time, as one gesture.
        long down = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding past the long-press timeout lets the pending long-press callback run while
            // the finger is down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        tiles.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idles past the double-tap timeout so any tap handling that waits to rule out a second
        // tap has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    static List<String> titles(RecyclerView tiles) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = tiles.getLayoutManager().findViewByPosition(i);
            out.add(((TextView) tile.findViewById(R.id.txtFavourite)).getText().toString());
        }
        return out;
    }

    /** Counts the pages opened (WebViewFragments created) in the activity. */
    static int[] opens(DashboardActivity a) {
        // A one-slot array lets the callback count; the caller keeps it and reads later opens from
        // it.
        final int[] opened = {0};
        // false limits the count to fragments of this manager, not nested ones.
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                opened[0]++;
            }
        }, false);
        return opened;
    }

    /** Long-presses the tile and answers the confirmation; returns how many dialogs it showed. */
    static int longPress(RecyclerView tiles, int position, int button) {
        int before = ShadowDialog.getShownDialogs().size();
        touch(tiles, position, true);
        // Counting only the dialogs this press showed tells a delete prompt from none.
        int shown = ShadowDialog.getShownDialogs().size() - before;
        if (shown > 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Gives the dialog's click work time to run before the caller checks the tiles.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shown;
    }

    @Test
    public void job6HomeTiles() throws Exception {
        // Favourites seeded out of order, plus thirteen newspapers whose tiles show only when no
        // favourite is left.
        DBHelperLocal db = TestSupport.seed("Zeta News", "Alpha Review", "Metro Daily");
        List<NewspaperItem> papers = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            papers.add(item("Paper " + i, "https://paper" + i + ".example/", null));
        }
        db.insertNewspaperFromServer(papers);
        DashboardActivity a = launch();
        int[] opened = opens(a);
        RecyclerView tiles = (RecyclerView) a.findViewById(R.id.favourite_list);
        assertEquals(Arrays.asList("Alpha Review", "Metro Daily", "Zeta News"), titles(tiles));
        touch(tiles, 2, false);
        assertEquals(1, opened[0]);
        assertEquals("https://zetanews.example/", loaded(a));
        assertEquals("Zeta News", barTitle(a));

        // Cancelling keeps all three; confirming on position 1 removes Metro Daily from the grid
        // and the table.
        assertEquals(1, longPress(tiles, 1, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(3, titles(tiles).size());
        assertEquals(1, longPress(tiles, 1, AlertDialog.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Alpha Review", "Zeta News"), titles(tiles));
        assertEquals(2, db.getFavouritesFromLocal().getCount());
        // Position 1 is now Zeta News, and tapping it opens a second page.
        touch(tiles, 1, false);
        assertEquals(2, opened[0]);
        assertEquals("https://zetanews.example/", loaded(a));

        // Higher position first, so the second delete still finds the other tile at 0.
        longPress(tiles, 1, DialogInterface.BUTTON_POSITIVE);
        longPress(tiles, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getFavouritesFromLocal().getCount());
        // After the last favourite the latest 12 newspapers show, and act as on a fresh start.
        assertEquals(12, tiles.getAdapter().getItemCount());
        // The first twelve of the thirteen papers, Paper 1 first; Paper 13 is left out.
        assertEquals("Paper 1", titles(tiles).get(0));
        touch(tiles, 3, false);
        assertEquals(3, opened[0]);
        assertEquals("https://paper4.example/", loaded(a));
        // The fallback tiles ask nothing on a long press and stay twelve.
        assertEquals(0, longPress(tiles, 3, DialogInterface.BUTTON_POSITIVE));
        assertEquals(12, tiles.getAdapter().getItemCount());

        // A fresh start shows the same twelve tiles; position 11 opens Paper 12.
        DashboardActivity b = launch();
        tiles = (RecyclerView) b.findViewById(R.id.favourite_list);
        assertEquals(12, tiles.getAdapter().getItemCount());
        touch(tiles, 11, false);
        assertEquals("https://paper12.example/", loaded(b));
        assertEquals("Paper 12", barTitle(b));
        // Offline, a tap only toasts and the page stays Paper 12.
        TestSupport.network(b, null);
        touch(tiles, 4, false);
        assertEquals(b.getString(R.string.noConnMsg), ShadowToast.getTextOfLatestToast());
        assertEquals("https://paper12.example/", loaded(b));
    }

    /** Deleting a tile from the scrolled grid takes off the one pressed; a row's long press reaches the adapter's listener. */
    @Test
    public void job6DeleteInScrolledGrid() throws Exception {
        String[] names = new String[40];
        for (int i = 0; i < names.length; i++) {
            // Zero-padded, so the title sort keeps Paper 00 to Paper 39 in index order.
            names[i] = String.format("Paper %02d", i);
        }
        DBHelperLocal db = TestSupport.seed(names);
        RecyclerView tiles = (RecyclerView) launch().findViewById(R.id.favourite_list);
        // Lays out the grid's end so positions 36 to 39 have views.
        tiles.scrollToPosition(39);
        TestSupport.idle();
        assertEquals(1, longPress(tiles, 38, AlertDialog.BUTTON_POSITIVE));
        assertEquals(39, db.getFavouritesFromLocal().getCount());
        for (int i = 36; i < 39; i++) {
            View tile = tiles.getLayoutManager().findViewByPosition(i);
            // Positions 36 and 37 keep their titles and 38 now shows Paper 39: the pressed tile,
            // not another, is gone.
            assertEquals(names[i < 38 ? i : i + 1], ((TextView) tile.findViewById(R.id.txtFavourite)).getText().toString());
        }

        // A long-press listener on the tiles' adapter hears a row's long press.
        List<String> heard = new ArrayList<>();
        ArrayList<FavouriteItem> one = new ArrayList<>(Arrays.asList(new FavouriteItem()));
        one.get(0).setTitle("Paper 00");
        // A one-row adapter whose initializer block sets mLongListener, so the row's long press
        // can be heard.
        RecyclerViewAdapter rows = new RecyclerViewAdapter(tiles.getContext(), one, "") {{
            mLongListener = item -> heard.add(item.getTitle());
        }};
        RecyclerViewAdapter.ViewHolder row = rows.createViewHolder(tiles, 0);
        rows.bindViewHolder(row, 0);
        new FrameLayout(tiles.getContext()).addView(row.itemView);
        row.itemView.performLongClick();
        assertEquals(Arrays.asList("Paper 00"), heard);
    }

    /** Turns the device to landscape and back, which runs the activity's onConfigurationChanged. */
    static void rotate(ActivityController<DashboardActivity> c) {
        // Landscape then portrait, so the activity ends in portrait.
        for (int orientation : new int[] {Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT}) {
            Configuration turned = new Configuration(c.get().getResources().getConfiguration());
            turned.orientation = orientation;
            c.configurationChange(turned);
        }
        TestSupport.idle();
    }

    /** After rotations, one tap opens one page and one long press asks once, on tiles and read-later rows. */
    @Test
    public void job6RotationKeepsOneListenerEach() throws Exception {
        DBHelperLocal db = TestSupport.seed("Alpha Review", "Zeta News");
        db.insertBookmarks("Brexit story", "https://bbc.example/brexit", "", "https://bbc.example/");
        db.insertBookmarks("Budget", "https://ft.example/budget", "", "https://ft.example/");
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity a = c.get();
        rotate(c);
        // Counting starts after the rotation, so each number below is the opens caused by one
        // gesture.
        int[] opened = opens(a);
        RecyclerView tiles = (RecyclerView) a.findViewById(R.id.favourite_list);
        touch(tiles, 1, false);
        assertEquals(1, opened[0]);
        // One dialog, not one per rotation, and the first tile is gone.
        assertEquals(1, longPress(tiles, 0, AlertDialog.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Zeta News"), titles(tiles));
        RecyclerView readLater = (RecyclerView) a.findViewById(R.id.bookmark_list);
        assertEquals(2, readLater.getItemDecorationCount()); // the divider and the swipe helper
        View row = readLater.getChildAt(0);
        // A drag on the first read-later row opens exactly one page.
        PageMenuTest.drag(readLater, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, row.getWidth() / 2f);
        assertEquals(2, opened[0]);

        // Without favourites the latest newspapers' tiles keep one listener too.
        longPress(tiles, 0, AlertDialog.BUTTON_POSITIVE);
        // With the last favourite deleted the tiles are newspapers; the rotation is repeated
        // before the tap.
        rotate(c);
        touch(tiles, 0, false);
        assertEquals(3, opened[0]);
    }
}
