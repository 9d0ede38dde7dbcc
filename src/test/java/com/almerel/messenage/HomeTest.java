/*
 * Checks MainActivity under Robolectric. It covers the apps store behind its grid and list, the
 * ongoing notification and its checkbox, how both views lay out inside a scroll view, and the ads
 * shown on resume and on back. setUp resets TestApp, initialises Config on a bare activity, then
 * sets up MainActivity and keeps its grid and list, so each test begins on a newly created home
 * screen. Tests about ads idle 600 ms first, before the action that shows the ad.
 */
package com.almerel.messenage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.Mob;
import ad.TestApp;
import ad.activity.ExitActivity;
import ad.impl.MobInterstitialAd;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.almerel.messenage.database.AppsDao;
import com.almerel.messenage.entity.AppInfo;
import com.almerel.messenage.util.AppsJson;
import com.almerel.messenage.util.NotificationHelper;
import com.almerel.messenage.view.MyGridView;
import com.almerel.messenage.view.MyListView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 to 9: the home screen, its apps store, notification, full-height views and app ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept as a controller so tests can drive lifecycle steps such as pause, stop, restart and
     * resume.
     */
    private ActivityController<MainActivity> home;
    private MyGridView grid;
    private MyListView list;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        Config.init(Robolectric.buildActivity(Activity.class).create().get());
        home = Robolectric.buildActivity(MainActivity.class).setup();
        grid = home.get().findViewById(R.id.grid);
        list = home.get().findViewById(R.id.list);
    }

    /**
     * Relies on each adapter item's toString, such as an app name or "name: hidden".
     */
    private static String item(ListAdapter adapter, int position) {
        return adapter.getItem(position).toString();
    }

    @Test
    public void theStoreImportsItsAppsAndTapsReorderTheGridAndToggleWhatItShows() {
        // The grid shows the four shown apps in three columns. The list holds all five, and the
        // last one is hidden.
        assertEquals(3, grid.getNumColumns());
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Weather Now: hidden", item(list.getAdapter(), 4));

        // Tapping the third grid item moves it to the front.
        grid.performItemClick(null, 2, 0);
        assertEquals("Photo Box", item(grid.getAdapter(), 0));

        // Tapping a list row toggles its app. Hiding Photo Box takes it out of the grid, which
        // leaves three items with Chat Plus first.
        list.performItemClick(null, 0, 0);
        assertEquals("Photo Box: hidden", item(list.getAdapter(), 0));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Chat Plus", item(grid.getAdapter(), 0));
    }

    @Test
    public void theStoreRulesForEmptyAndIncompleteData() throws Exception {
        AppsDao dao = new AppsDao();
        dao.getHelper(home.get());
        // With every app hidden, queryShownJson returns null rather than an empty list.
        for (AppInfo app : AppsJson.fromJsonList(dao.queryAllJson())) {
            dao.updateShow(app.getAppName(), 0);
        }
        assertNull(dao.queryShownJson());
        // After every row of appslocat is deleted, queryAllJson still returns an object whose apps
        // array is empty.
        dao.getHelper(home.get()).getWritableDatabase().delete("appslocat", null, null);
        assertEquals(0, new JSONObject(dao.queryAllJson()).getJSONArray("apps").length());

        // With the count_value preferences cleared, getShowCount returns 4. Importing an entry the
        // import rejects yields no apps and leaves that count at 4.
        home.get().getSharedPreferences("count_value", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(4, AppsJson.getShowCount(home.get()));
        List<AppInfo> apps = AppsJson.importAppsData(home.get(), "{\"appsdata\": [{\"Show\": 1, \"Photo_path\": \"p\", \"To_path\": \"t\", \"App_name\": \"n\"}]}");
        assertTrue(apps.isEmpty());
        assertEquals(4, AppsJson.getShowCount(home.get()));
    }

    @Test
    public void theNotificationOpensTheHomeScreenAndTheBoxTakesItDownAndPutsItBack() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted at start has id 1, is ongoing and opens MainActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Messenger Master", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        CheckBox box = home.get().findViewById(R.id.notification);
        // The box starts checked. Unchecking cancels the notification and clears
        // NotificationHelper.isShowing, and checking posts it again.
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(0, shadowOf(manager).size());
        assertFalse(NotificationHelper.isShowing);
        box.performClick();
        assertEquals(1, shadowOf(manager).size());
        assertTrue(NotificationHelper.isShowing);
    }

    @Test
    public void theGridAndListInTheScrollViewLayOutAllTheirRows() {
        // After one layout pass inside the scroll view, every row must be a child view: 4 in the
        // grid and 5 in the list.
        TestApp.idle(100);
        assertEquals(4, grid.getChildCount());
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void leavingAndReturningShowsTheResumeAd() throws Exception {
        TestApp.idle(600);
        home.pause().stop();
        home.restart().resume();
        TestApp.idle(600);
        // The interstitial is a private static in Mob, read by reflection. Its not being loaded
        // after the stop/restart cycle shows the resume ad was used.
        Field interstitial = Mob.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertFalse(((MobInterstitialAd) interstitial.get(null)).isLoaded());
    }

    @Test
    public void backShowsTheExitAdThenTheExitScreenWhichClosesItself() {
        TestApp.idle(600);
        // Back finishes home at once but starts nothing yet. The exit ad takes a second before
        // ExitActivity starts, and ExitActivity finishes itself after another second.
        home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.get().isFinishing());
        assertNull(TestApp.nextStarted());
        TestApp.idle(1000);
        assertEquals(ExitActivity.class.getName(), TestApp.nextStarted());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("See you soon!", TestApp.find(exit.getWindow().getDecorView(), "See you soon!").getText().toString());
        TestApp.idle(1000);
        assertTrue(exit.isFinishing());
    }
}
