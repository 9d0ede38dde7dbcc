/*
 * Exercises the launch flow under Robolectric. It covers the splash asking for privacy consent
 * through PrivacyActivity, the chain of splash ads, the welcome pages and the language table, as
 * well as the ad builders' argument checks and two Config/Util text helpers. Time is moved with
 * TestApp.idle and each started activity is read in turn with nextStarted, so assertions follow
 * launch order. Local values such as privacy, wel_times and splash.showTimes are seeded with
 * TestApp.setLocal before the splash is built. Tests that change process-wide state
 * (RewardedVideoAd.PLAY_MILLIS, the default Locale) restore it in a finally block.
 */
package ad.activity;

import static ad.TestApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.TestApp;
import ad.Util;
import ad.builder.InterstitialAdBuilder;
import ad.builder.RewardedVideoAdBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1, 2, 3 and 11: privacy consent, splash ads, welcome pages, languages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * Sends a full press, down then up, so a handler on either key event sees it.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void acceptedPrivacyIsStoredThenTheSplashAdsRunInTurnToTheWelcomePages() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.almerel.messenage");
        // Checks that the manifest makes SplashActivity the launcher activity before the test
        // builds it with the same intent.
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        assertEquals(SplashActivity.class.getName(), launcher.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash starts the privacy page for a result. The request is kept so that result can
        // be handed back later.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), nextStarted());
        // Robolectric does not create the started activity itself, so the privacy page is built
        // from the captured intent.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        // Views are looked up by the fixed ids the privacy page gives them: 2 for the image, 3 for
        // the button and 4 for the declaration.
        assertNotNull(((ImageView) privacy.findViewById(2)).getDrawable());
        TextView declare = privacy.findViewById(4);
        // The declaration must hold exactly one link span.
        assertEquals(1, ((Spanned) declare.getText()).getSpans(0, declare.length(), URLSpan.class).length);
        Button start = privacy.findViewById(3);
        assertEquals("Start", start.getText().toString());

        start.performClick();
        assertTrue(privacy.isFinishing());
        // Feeds the privacy result back to the splash by hand. That is what stores privacy as 1.
        shadowOf(splash).receiveResult(request.intent, shadowOf(privacy).getResultCode(), null);
        assertEquals(1, Config.getLocalInt("privacy", 0));
        // Each of the four ads loads in 0.5 s, shows and closes 1 s later; then the chain ends.
        TestApp.idle(5500);
        // Four ads at 0.5 s plus 1 s each come to 6 s. So nothing has started at 5.5 s, and by 6.5
        // s the welcome page has started and wel_times is 1.
        assertNull(nextStarted());
        TestApp.idle(1000);
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
        assertEquals(1, Config.getLocalInt("wel_times", 0));
        // No timer is left to end the chain a second time.
        TestApp.idle(11000);
        assertNull(nextStarted());
    }

    @Test
    public void aRewardedVideoLongerThanTheTimeoutPlaysToItsEnd() {
        TestApp.setLocal("privacy", 1);
        // PLAY_MILLIS is static and seen by every later test, so finally sets it back to
        // InterstitialAd.SHOW_MILLIS.
        RewardedVideoAd.PLAY_MILLIS = 15000;
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Nothing may start while the 15 s video plays. By 25 s the welcome page has started
            // once, and the second null shows it was not started twice.
            TestApp.idle(15000);
            assertNull(nextStarted());
            TestApp.idle(10000);
            assertEquals(WelcomeActivity.class.getName(), nextStarted());
            assertNull(nextStarted());
        } finally {
            RewardedVideoAd.PLAY_MILLIS = InterstitialAd.SHOW_MILLIS;
        }
    }

    @Test
    public void backOnThePrivacyPageClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        // Back finishes the privacy page with a result that makes the splash finish too, and no
        // consent is stored.
        back(privacy);
        assertTrue(privacy.isFinishing());
        shadowOf(splash).receiveResult(request.intent, shadowOf(privacy).getResultCode(), null);
        assertTrue(splash.isFinishing());
        assertEquals(0, Config.getLocalInt("privacy", 0));
    }

    @Test
    public void withoutNetworkEveryAdFailsAndAPastWelcomeCountLeadsToTheAppList() {
        TestApp.setLocal("privacy", 1);
        TestApp.setLocal("wel_times", 2);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes every ad load fail. With wel_times already 2, the
        // chain leads to the app list instead of the welcome pages.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idle(2100);
        assertEquals(AppListActivity.class.getName(), nextStarted());
    }

    @Test
    public void theSplashIsSkippedToTheHomeScreenOncePastItsMaximum() {
        TestApp.setLocal("privacy", 1);
        // With showTimes at 3 the splash still shows and raises the count to 4. At 4 it is past
        // the maximum, so the next splash finishes at once, opens home and leaves the count at 4.
        TestApp.setLocal("splash.showTimes", 3);
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals(4, Config.getLocalInt("splash.showTimes", 0));

        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(skipped.isFinishing());
        assertEquals(Config.getHomeActivity(), nextStarted());
        assertEquals(4, Config.getLocalInt("splash.showTimes", 0));
    }

    @Test
    public void welcomePagesStepWithTheirBannersAndGoOpensTheAppList() {
        TestApp.setLocal("privacy", 1);
        // The splash is set up first rather than calling Config.init; the welcome pages are read
        // from Config afterwards.
        Robolectric.buildActivity(SplashActivity.class).setup();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View root = welcome.getWindow().getDecorView();
        // The first child of the content view holds the pages. Its children 0 and 3 are the frames
        // for the two banner ads.
        ViewGroup pages = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup facebookFrame = (ViewGroup) pages.getChildAt(0);
        ViewGroup admobFrame = (ViewGroup) pages.getChildAt(3);
        View facebookBanner = facebookFrame.getChildAt(0);
        View admobBanner = admobFrame.getChildAt(0);
        assertNotNull(TestApp.find(root, "Welcome"));
        assertNotNull(TestApp.find(root, "All your messengers in one place."));

        TestApp.find(root, ">>").performClick();
        assertNotNull(TestApp.find(root, "Stay in touch"));
        // Moving to the next page must put new views in both banner frames.
        assertNotSame(facebookBanner, facebookFrame.getChildAt(0));
        assertNotSame(admobBanner, admobFrame.getChildAt(0));
        // Back from the second page moves on to the last page ("Ready") rather than leaving.
        back(welcome);
        assertNotNull(TestApp.find(root, "Ready"));
        assertNull(nextStarted());

        TestApp.find(root, "Go").performClick();
        assertEquals(AppListActivity.class.getName(), nextStarted());
        assertTrue(welcome.isFinishing());

        // Removes index 2 before index 1 so the second index still points at the right page. The
        // test relies on Config returning the object it keeps, so a fresh WelcomeActivity sees one
        // page whose button is Go and where back opens the app list.
        JSONArray pagers = Config.getJSONObject(WelcomeActivity.NAME).optJSONArray("pagers");
        pagers.remove(2);
        pagers.remove(1);
        WelcomeActivity single = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(TestApp.find(single.getWindow().getDecorView(), "Go"));
        back(single);
        assertEquals(AppListActivity.class.getName(), nextStarted());
    }

    @Test
    public void theAdBuildersRefuseAPlatformTheyDoNotKnow() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Config.init(activity);
        // Each builder must throw IllegalArgumentException: the interstitial builder for an
        // unknown platform, the rewarded builder for facebook. Reaching fail() means no exception
        // was thrown.
        for (Runnable build : new Runnable[] {
                () -> InterstitialAdBuilder.build(activity, "other", "interstitial", null),
                () -> RewardedVideoAdBuilder.build(activity, "facebook", "interstitial")}) {
            try {
                build.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void aKeyMissingFromTheLanguageFallsBackToEnglish() {
        Locale locale = Locale.getDefault();
        // The default Locale is process-wide, so finally restores it for later tests.
        Locale.setDefault(Locale.CHINESE);
        try {
            // Config is initialised after the locale change so it loads the Chinese table.
            // privacy_declare is missing there and must come from the English one.
            Config.init(Robolectric.buildActivity(Activity.class).create().get());
            assertEquals("开始", Config.lang("privacy_start"));
            assertTrue(Config.lang("privacy_declare").startsWith("By tapping Start"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void configTextKeepsDollarSignsAndCharactersSplitAcrossReads() throws Exception {
        // The method is private, so it is reached by reflection. "$1" is a group reference in
        // regex replacement strings, and the assertion expects it to come out literally.
        Method replace = Config.class.getDeclaredMethod("replacePlaceholders", String.class, JSONObject.class);
        replace.setAccessible(true);
        assertEquals("Only $1", replace.invoke(null, "Only {lang:price}", new JSONObject().put("price", "$1")));

        // Returning at most one byte per read splits each three-byte UTF-8 character, six bytes
        // for the two here. So the helper must decode the whole stream, not each chunk.
        ByteArrayInputStream oneByteAReadOf = new ByteArrayInputStream("开始".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public synchronized int read(byte[] buffer, int offset, int length) {
                return super.read(buffer, offset, Math.min(length, 1));
            }
        };
        assertEquals("开始", Util.inputStreamToString(oneByteAReadOf, "utf-8"));
    }
}
