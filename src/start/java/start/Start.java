package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import applist.AppListServer;

/**
 * The app's start here: runs the app-list stand-in server, then hosts the app in Robolectric and
 * lets a person walk it with commands on standard input (see AppHost).
 */
public class Start {
    public static void main(String[] args) throws Exception {
        AppListServer.start(80, "stubs/applist/apps.json");
        // Run through JUnitCore so Robolectric's runner sets up Android for AppHost.
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit ends the server's threads; the code is 1 if AppHost failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
