/*
 * Robolectric tests of the daily background sync: DashboardActivity's alarm is fired, the service
 * intent its receiver starts is captured, and BackgroundService's timer is driven by idling the
 * main looper while the default time zone is bent so the wall clock reads a chosen minute. They
 * check that only a 14:37 tick syncs the stored country, and that offline and server-down ticks
 * store nothing. With AsyncTasks queued by hand, they also check the order of sign-ins and syncs
 * for two stored countries.
 */
package com.valrolin.newspaper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.service.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import portal.PortalServer;

import static com.valrolin.newspaper.TestSupport.col;
import static com.valrolin.newspaper.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Daily alarm → MyBroadcastReceiver → BackgroundService → sync of the stored country at 14:37:00 (21). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /**
     * Milliseconds in a day; passThreeMinutesTo works modulo this value.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelperLocal db = new DBHelperLocal(app);

    @Test
    public void job21_dailyAlarmSyncsStoredCountry() throws Exception {
        TestSupport.startPortal();
        // Setting up the dashboard schedules the daily alarm that fireAlarm fires.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        db.insertSelectedCountry("24", "IN", "India", "india", "all");
        Intent service = fireAlarm();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, service).create();
        passThreeMinutesTo(14, 34); // a tick at another time syncs nothing, but the timer goes on
        assertNull(ShadowToast.getTextOfLatestToast());
        passThreeMinutesTo(14, 37);
        assertEquals("Service is still running", ShadowToast.getTextOfLatestToast());
        // The sync runs off the main thread, so the test polls until the popular-magazine table
        // holds its two rows before checking the rest.
        TestSupport.waitFor(() -> db.getPopularMagagineFromLocal().getCount() == 2);
        assertEquals(Arrays.asList("The Times of India", "The Hindu", "Dainik Jagran"), col(db.getNewspaperFromLocal(), 0));
        assertEquals(Arrays.asList("India Today", "Outlook"), col(db.getMagagineFromLocal(), 0));
        assertEquals(3, db.getPopularNewspaperFromLocal().getCount());
    }

    @Test
    public void job21_dailyAlarm_offlineThenServerDown() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        db.insertSelectedCountry("24", "IN", "India", "india", "all");
        Intent service = fireAlarm();
        // Takes the network away and returns the previous NetworkInfo, which is handed back below
        // to reconnect.
        NetworkInfo mobile = TestSupport.network(a, null);
        Robolectric.buildService(BackgroundService.class, service).create();
        passThreeMinutesTo(14, 37);
        // Offline, the 14:37 tick shows no toast at all, not even the running notice.
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.network(a, mobile);
        portal.stop();
        // A fresh service from the same intent now reaches no server, so the tick ends in the
        // failure toast and stores nothing.
        Robolectric.buildService(BackgroundService.class, service).create();
        passThreeMinutesTo(14, 37);
        TestSupport.waitFor(() -> "Server response not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db.getNewspaperFromLocal().getCount());
    }

    /** Two stored countries: each sign-in syncs its own country, the last one's lists stay (12). */
    @Test
    public void job21_twoStoredCountriesSyncEach() throws Exception {
        TestSupport.startPortal();
        db.createDataBase();
        db.insertSelectedCountry("24", "IN", "India", "india", "all");
        db.getWritableDatabase().execSQL("INSERT INTO selected_country (country_id, code, name, slug, type) VALUES ('18', 'GB', 'United Kingdom', 'united-kingdom', 'all')");
        List<Runnable> tasks = new ArrayList<Runnable>();
        // Queues each AsyncTask instead of running it, so the test decides when each step runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildService(BackgroundService.class).create();
        passThreeMinutesTo(14, 37);
        for (int i = 0; i < 3; i++) {
            TestSupport.runNext(tasks); // both sign-ins, then India's sync
        }
        assertEquals(Arrays.asList("The Times of India", "The Hindu", "Dainik Jagran"), col(db.getNewspaperFromLocal(), 0));
        TestSupport.runNext(tasks);
        assertEquals(Arrays.asList("The Guardian", "The Times", "Financial Times"), col(db.getNewspaperFromLocal(), 0));
    }

    /** Fires the alarm DashboardActivity set and returns the service its receiver started. */
    private Intent fireAlarm() throws Exception {
        // Needs the activity set up first, as peekNextScheduledAlarm gives null when no alarm is
        // set; idle() then runs the broadcast so the receiver can start the service.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        idle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Runs the service's timer: the looper's clock moves 180 s on while the wall clock (which
     * Calendar reads) shows hour:minute:00 in a default time zone whose offset is made for this moment.
     */
    private static void passThreeMinutesTo(int hour, int minute) {
        TimeZone zone = TimeZone.getDefault();
        // Zone offset that puts local time at hour:minute plus 100 ms right now; adding DAY keeps
        // the modulo non-negative. At 10:00 UTC for 14:37: (52,620,000 + 100 − 36,000,000 +
        // 86,400,000) % 86,400,000 = 16,620,100 ms, about +4 h 37 m.
        long offset = ((hour * 60 + minute) * 60000L + 100 - System.currentTimeMillis() % DAY + DAY) % DAY;
        // Offsets past half a day turn negative: at 20:00 UTC the formula gives 67,020,100, used
        // as −19,379,900 (about −5 h 23 m), which still lands on 14:37.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "AtTick"));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180000));
        } finally {
            // Restores the real zone even if a tick throws, so later tests see it.
            TimeZone.setDefault(zone);
        }
    }
}
