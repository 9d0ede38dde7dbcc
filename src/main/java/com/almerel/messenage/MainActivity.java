/*
 * On create it fills the apps table from the bundled apps.json if the table is empty. It then
 * builds both views from the DAO's JSON: a grid of the shown apps and a list of every app marked
 * shown or hidden. A grid tap counts a click and launches that app; a list tap flips its show
 * flag; both then rebuild the two views from the DAO. It also posts the app's notification, tied
 * to a checkbox, and passes start, stop and back events to Mob for ads.
 */
package com.almerel.messenage;

import ad.Mob;
import ad.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.almerel.messenage.database.AppsDao;
import com.almerel.messenage.entity.AppInfo;
import com.almerel.messenage.util.AppsJson;
import com.almerel.messenage.util.NotificationHelper;
import com.almerel.messenage.view.MyGridView;
import com.almerel.messenage.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the shown apps in a grid, most clicked first, and all apps in a list where a
 * tap shows or hides one.
 */
public class MainActivity extends Activity {
    private final AppsDao appsDao = new AppsDao();
    private MyGridView grid;
    private MyListView list;
    private List<AppInfo> shownApps;
    private List<AppInfo> allApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any other DAO call in this activity.
        appsDao.getHelper(this);
        // Seeds the table only when the stored list parses to empty, so later starts keep the
        // user's click counts and show flags.
        if (AppsJson.fromJsonList(appsDao.queryAllJson()).isEmpty()) {
            for (AppInfo app : AppsJson.importAppsData(this, Util.readAssetAsString(this, "apps.json", "utf-8"))) {
                appsDao.insertApp(app);
            }
        }
        grid = findViewById(R.id.grid);
        list = findViewById(R.id.list);
        // One column per app that AppsJson counts as shown.
        grid.setNumColumns(AppsJson.getShowCount(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match shownApps, because showApps builds the grid's names from
                // shownApps in the same order.
                AppInfo app = shownApps.get(position);
                appsDao.increaseClick(app.getAppName());
                // Null when the package is not installed or has no launcher activity; the click is
                // still counted and the views still refresh.
                Intent launch = getPackageManager().getLaunchIntentForPackage(app.getToPath());
                if (launch != null) {
                    startActivity(launch);
                }
                showApps();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo app = allApps.get(position);
                // Flips the flag: 1 becomes 0, and any other value, such as 0, becomes 1.
                appsDao.updateShow(app.getAppName(), app.getShow() == 1 ? 0 : 1);
                showApps();
            }
        });
        showApps();
        // The channel is created before the first notification is posted, since Android 8 and
        // later only show notifications on a channel.
        NotificationHelper.createChannel(this);
        NotificationHelper.showNotification(this);
        CheckBox notification = findViewById(R.id.notification);
        // Set before the listener is attached, so this initial state does not trigger a show or
        // cancel.
        notification.setChecked(NotificationHelper.isShowing);
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    NotificationHelper.showNotification(MainActivity.this);
                } else {
                    NotificationHelper.cancelNotification(MainActivity.this);
                }
            }
        });
        Mob.loadInterstitialAd(this);
    }

    private void showApps() {
        String shownJson = appsDao.queryShownJson();
        // A null shown-apps result becomes an empty grid; the all-apps query is used as it comes.
        shownApps = shownJson == null ? new ArrayList<AppInfo>() : AppsJson.fromJsonList(shownJson);
        allApps = AppsJson.fromJsonList(appsDao.queryAllJson());
        List<String> names = new ArrayList<>();
        for (AppInfo app : shownApps) {
            names.add(app.getAppName());
        }
        // Each refresh installs new adapters, replacing the old views' contents entirely.
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        List<String> rows = new ArrayList<>();
        for (AppInfo app : allApps) {
            // For example, a row reads "Mail: shown" when show is 1, and "Mail: hidden" for any
            // other value.
            rows.add(app.getAppName() + (app.getShow() == 1 ? ": shown" : ": hidden"));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Mob.showResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing is false when the activity is only going to the background, so the resume ad
        // is prepared only then and not on exit.
        if (!isFinishing()) {
            Mob.prepareResume(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not run here; Mob.showExitAd
        // takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Mob.showExitAd(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
