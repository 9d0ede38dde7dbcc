/*
 * Drives AppListActivity under Robolectric against a local HTTP server that answers the app-list
 * query and serves the icons. The tests check what the loaded screen shows, where taps lead, and
 * what happens when no server answers. Each test starts from TestApp.reset and a Config
 * initialised on a bare activity. openLoadedList starts the server on port 80, builds the
 * activity, waits for Mob.sApplistjson, then idles the looper before it looks up the grid.
 * tearDown stops any server a test started, so the next test can bind port 80 again.
 */
package ad.activity;

import static ad.TestApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.Mob;
import ad.TestApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import applist.AppListServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the recommended app list, against the app-list stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Set only by openLoadedList, so it stays null in the test that runs without a server, which
     * is why tearDown checks it.
     */
    private HttpServer server;
    private AppListActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        Config.init(Robolectric.buildActivity(Activity.class).create().get());
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 closes the server at once without waiting for open exchanges, which
            // frees the port for the next test.
            server.stop(0);
        }
    }

    /**
     * Depth-first search that checks the view itself before its children in index order, and
     * returns the first match or null. The instanceof test in the loop condition stops a leaf view
     * from being cast, so a leaf just ends its branch.
     */
    private <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The server is started before the activity is built, so it is already listening when the list
     * is fetched. The wait on Mob.sApplistjson covers the request made off the main thread, and
     * the 1000 ms idle lets the result reach the grid.
     */
    private GridView openLoadedList() throws Exception {
        server = AppListServer.start(80, "stubs/applist/apps.json");
        activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        TestApp.waitFor(() -> Mob.sApplistjson != null);
        TestApp.idle(1000);
        return first(activity.getWindow().getDecorView(), GridView.class);
    }

    /**
     * Assumes the icon drawable is a BitmapDrawable. A width of 64 pixels is what the test takes
     * as the fetched icon being in place.
     */
    private static int iconWidth(ImageView icon) {
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void theListShowsTheAppsNotInstalledOnCyclingBackgroundsWithTheirIcons() throws Exception {
        GridView grid = openLoadedList();
        assertEquals(View.GONE, first(activity.getWindow().getDecorView(), ProgressBar.class).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
        TestApp.idle(100);
        // Each grid child wraps the cell in one more group, hence the two getChildAt(0) calls.
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertNotNull(TestApp.find(cell, "Chat Plus"));
        // The installed app's own entry must not appear anywhere in the grid.
        assertNull(TestApp.find(grid, "Messenage"));
        // Neighbouring cells must not share one background object, which is how the cycling
        // backgrounds are checked.
        assertNotSame(cell.getBackground(), ((ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getBackground());
        ImageView icon = (ImageView) cell.getChildAt(1);
        // Icons arrive asynchronously, so the test polls until the bitmap is 64 pixels wide before
        // asserting it.
        TestApp.waitFor(() -> iconWidth(icon) == 64);
        assertEquals(64, iconWidth(icon));

        // The first Button in the tree is the start button. Clicking it must start Config's home
        // activity and finish the list.
        first(activity.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(Config.getHomeActivity(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapAsksForTheStoreThenItsWebPageElseToasts() throws Exception {
        GridView grid = openLoadedList();
        // With no resolver registered for either URL, the tap finds nothing to start and a toast
        // is shown instead.
        grid.performItemClick(null, 0, 0);
        assertEquals("没浏览器,没市场", ShadowToast.getTextOfLatestToast());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.store";
        handler.activityInfo.name = "Store";
        String web = "https://play.google.com/store/apps/details?id=com.example.chatplus";
        // Once only the web URL resolves, the tap opens the store's web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), handler);
        grid.performItemClick(null, 0, 0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        String market = "market://details?id=com.example.chatplus";
        // Once the market URL resolves as well, it is chosen over the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), handler);
        grid.performItemClick(null, 0, 0);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheServerStartAndBackWaitForBothTriesThenTheNetworkToastShows() throws Exception {
        // No server is started, so every list request fails.
        activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        Button start = first(activity.getWindow().getDecorView(), Button.class);
        // The request runs off the main thread, so real time must pass before the looper is idled.
        Thread.sleep(500);
        TestApp.idle(1000);
        // Start and back are both pressed while the retries are still pending, so neither may
        // leave the screen or show a toast yet.
        start.performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());

        // After one more second the tries are used up and the network toast appears. Only then
        // does back open the home activity.
        TestApp.idle(1000);
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Config.getHomeActivity(), nextStarted());
    }
}
