/*
 * Keeps its own list of Entry objects as the activity stack and drives each activity's lifecycle
 * through its ActivityController. run loops: read a command, apply it, settle, print. settle moves
 * the activities Robolectric recorded as started into open, removes finishing or destroyed ones,
 * hands their results to their callers and resumes the new top. The home flag suppresses resuming
 * while the app is in the background.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts the app as a device would: launches the manifest's launcher activity, follows the
 * activities it starts, hands results back and drops finished ones. Commands, one a line: tap TEXT,
 * tap #ID, tap notification, back, home, launch, wait SECONDS, shot FILE.png, quit. After each it
 * prints the top activity and the texts its views show, the toasts shown since, and the app's
 * notifications. Not a test: Start runs it (the name keeps surefire away).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /** An activity on the stack, with the one that started it for a result, if any. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        /**
         * Null, with requestCode -1, when the activity was not started for a result.
         */
        Entry caller;
        int requestCode;
    }

    /**
     * The last element is the top activity.
     */
    private final List<Entry> stack = new ArrayList<>();
    /** True while the device shows its home screen: the app's stack is kept, stopped. */
    private boolean home;
    /**
     * The number of toasts already printed, so each print lists only new ones.
     */
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        launch();
        // Settling right after launch also opens any activity the launcher starts while being
        // created.
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Reading stops at end of input or at "quit"; blank lines are skipped without printing.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                // A failing command is printed with "! " and the loop goes on; settle and print
                // still run.
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void command(String line) throws Exception {
        // The text after the first space, trimmed: "tap Open Settings" gives "Open Settings"; a
        // line with no space gives "".
        String arg = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1).trim();
        // While home is set, top is null, so tap, back and shot then throw and run prints the
        // error.
        Activity top = home ? null : top();
        if (line.equals("tap notification")) {
            // Sends the first posted notification's content intent; settle then opens any activity
            // it started.
            notificationManager().getAllNotifications().get(0).contentIntent.send();
        } else if (line.equals("home")) {
            if (top != null) {
                // Only the top is paused and stopped; the whole stack is kept for "launch".
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            home = true;
        } else if (line.equals("launch")) {
            launch();
        } else if (line.startsWith("tap ")) {
            tap(top.getWindow().getDecorView(), arg);
        } else if (line.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("wait ")) {
            // For example, "wait 1.5" gives 1500 ms: 30 steps of 50 ms, each sleeping in real time
            // for background threads and advancing the main looper's clock by 50 ms. A value that
            // is not a multiple rounds up: 120 ms runs 3 steps.
            long millis = (long) (Double.parseDouble(arg) * 1000);
            for (long step = 0; step < millis; step += 50) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                settle();
            }
        } else if (line.startsWith("shot ")) {
            View root = top.getWindow().getDecorView();
            // The bitmap has the decor view's laid-out size, drawn in full ARGB.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(arg)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            throw new IllegalArgumentException("unknown command");
        }
    }

    /** Taps the view showing TEXT (or with id #ID): an adapter item by item click, else its nearest clickable view. */
    private void tap(View root, String target) {
        View view = find(root, target);
        if (view == null) {
            throw new IllegalArgumentException("nothing shows " + target);
        }
        // Walks up from the match; if any ancestor sits directly in an AdapterView, that item is
        // clicked through performItemClick so the list's OnItemClickListener runs.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Otherwise climbs to the nearest clickable ancestor; if there is none, performClick runs
        // on the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private View find(View view, String target) {
        // Subtrees that are not shown are skipped, so only visible views can match.
        if (!view.isShown()) {
            return null;
        }
        // "#" targets match by id; others match a TextView whose trimmed text equals the target.
        // The search is depth-first and returns the first match in child order.
        if (target.startsWith("#") ? idMatches(view, target.substring(1))
                : view instanceof TextView && target.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean idMatches(View view, String id) {
        if (view.getId() == View.NO_ID) {
            return false;
        }
        // Accepts the numeric id as text, or the resource entry name, as in "#grid".
        if (id.equals(String.valueOf(view.getId()))) {
            return true;
        }
        try {
            return id.equals(view.getResources().getResourceEntryName(view.getId()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The app's icon: brings its stack back to the front, else starts the manifest's launcher activity. */
    private void launch() throws ClassNotFoundException {
        // With a stack already present, launch only brings it back from home by restarting and
        // resuming its top; otherwise it does nothing.
        if (!stack.isEmpty()) {
            if (home) {
                home = false;
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            return;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity the package manager resolves for this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        open(launch, null, -1);
    }

    private void open(Intent intent, Entry caller, int requestCode) throws ClassNotFoundException {
        Entry entry = new Entry();
        entry.intent = intent;
        entry.caller = caller;
        entry.requestCode = requestCode;
        // The intent must name an explicit component, since the class is loaded from its name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old top is paused and stopped unless it is finishing, which settle will destroy, or
        // the app is at home, where it is already stopped.
        if (!stack.isEmpty() && !top().isFinishing() && !home) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        home = false;
        stack.add(entry);
        // setup drives the new activity through create, start and resume, and makes it visible.
        entry.controller = Robolectric.buildActivity(type, intent).setup();
    }

    /** Follows started and finished activities until nothing changes. */
    private void settle() throws ClassNotFoundException {
        // Runs pending main-looper work first, so starts and finishes posted by the last command
        // are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                // The started-for-result record is taken from the current top before open pushes
                // the new entry, so a request code of 0 or more makes that top the caller.
                ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
                int requestCode = forResult == null ? -1 : forResult.requestCode;
                open(next, requestCode >= 0 ? stack.get(stack.size() - 1) : null, requestCode);
                changed = true;
            }
            // Scans from the top down, so removing an entry does not shift the entries still to be
            // checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                Activity activity = entry.controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    // Activities already destroyed are not driven through the lifecycle again.
                    if (!activity.isDestroyed()) {
                        entry.controller.pause().stop().destroy();
                    }
                    // A result goes back only if the caller is still on the stack; the starting
                    // intent lets the caller's shadow match it to the request.
                    if (entry.caller != null && stack.contains(entry.caller)) {
                        ShadowActivity result = shadowOf(activity);
                        shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, result.getResultCode(), result.getResultIntent());
                    }
                    // Only removing the top resumes the entry below it, and only if that entry is
                    // not finishing and the app is not at home.
                    if (wasTop && !stack.isEmpty() && !top().isFinishing() && !home) {
                        stack.get(stack.size() - 1).controller.restart().resume();
                    }
                    changed = true;
                }
            }
            // Idles again so work posted by the lifecycle calls runs before the next pass checks
            // for changes.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void print() {
        Activity top = top();
        if (home) {
            System.out.println("(home screen)");
        } else if (top == null) {
            System.out.println("(no activity)");
        } else {
            System.out.println("[" + top.getClass().getName() + "]");
            printTexts(top.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            // The toast's text is read from its shadow's text field by reflection.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsPrinted)), "text"));
        }
        // Every current notification is listed on each print, not only new ones.
        for (Notification notification : notificationManager().getAllNotifications()) {
            System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and newlines become spaces so each text fits on one output
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
