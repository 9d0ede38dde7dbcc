package ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: a fresh process's static state, the main looper's clock, views by text. */
public class TestApp {
    /** Clears the app's static state, as a new process would have it. */
    public static void reset() throws Exception {
        // Names must match the private statics of Config and Mob; a renamed field makes
        // getDeclaredField throw.
        for (String name : new String[] {"appContext", "currentLang", "fallbackLang", "configJson"}) {
            set(Config.class, name, null);
        }
        for (String name : new String[] {"interstitialAd", "rewardedVideoAd", "sApplistjson"}) {
            set(Mob.class, name, null);
        }
        // false, not null: setting null on a primitive boolean field throws.
        for (String name : new String[] {"showWhenLoaded", "exitPending", "resumePending"}) {
            set(Mob.class, name, false);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // null receiver: the fields are static.
        field.set(null, value);
    }

    /** Stores a local setting before Config is set up. */
    public static void setLocal(String key, Object value) {
        // Stored as text, e.g. 3 as "3"; commit writes it before returning, so the test sees it at
        // once.
        RuntimeEnvironment.getApplication().getSharedPreferences("_j_cfg", 0).edit().putString(key, value.toString()).commit();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives background threads real time, running the main looper, until done (5 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 tries of 20 ms make the 5 s; on timeout it returns quietly, so callers check the
        // result.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The class name of the next activity started, or null. */
    public static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The shown view whose text is text, or null. */
    public static TextView find(View view, String text) {
        // Exact, untrimmed match; the first one depth-first wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
