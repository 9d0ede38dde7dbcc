/*
 * Shows a full-screen page with this app's label, a start button and a grid of recommended apps
 * built from the JSON string in Mob.sApplistjson. onCreate builds the whole view tree in code,
 * calls Mob.getWebJson, then calls loadAppListDelayed, which checks Mob.sApplistjson once and, if
 * it is still null, once more. When the JSON is there, setupGrid parses it with parseApps, drops
 * installed apps with filterInstalled and binds an AppGridAdapter over the shared apps list.
 * Tapping a tile calls openApp, while the start button and the back key both go through goHome,
 * which acts only after dataReady has been set.
 */
package ad.activity;

import ad.Config;
import ad.ImageLoader;
import ad.Mob;
import ad.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表的Activity
 */
public class AppListActivity extends Activity {
    /**
     * Created in onCreate and kept GONE until a delayed check finds the JSON and setupGrid fills
     * it.
     */
    private GridView gridView;
    private ProgressBar progressBar;
    /**
     * Gate for goHome. The first delayed check sets it only when the JSON is present; the second
     * check sets it in every case.
     */
    private Boolean dataReady = false;
    /**
     * Holds the progress bar and the grid. Its gravity is CENTER while the spinner shows and
     * NO_GRAVITY once the grid is shown.
     */
    private LinearLayout contentLayout;
    /**
     * The click listener and the adapter share this same list instance, so a grid position maps
     * straight to an entry here.
     */
    private ArrayList<AppInfo> apps;

    /**
     * 获取当前应用的名称(title)
     * @return 应用名称
     */
    private static String getAppLabel(Context context) {
        // Reads this package's ApplicationInfo and turns its label into a String for the header
        // title.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        // Stays empty if the lookup throws NameNotFoundException, so the caller gets an empty
        // title rather than null.
        String title = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            title = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return title;
    }


    /**
     * 过滤已安装应用
     * @param context:Activity context
     * @param apps: application info list
     * @return filtered apps
     */
    private ArrayList<AppInfo> filterInstalled(Context context, ArrayList<AppInfo> apps) {
        // Indices of entries to drop are collected first and removed afterwards, so the list is
        // not changed while it is being scanned. The list passed in is changed in place and is
        // also returned.
        ArrayList<Integer> toBeRemoved = new ArrayList<>();
        // Flags 0 asks only for basic package data; only packageName is compared below.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // If the package manager gives back null, nothing is marked and the list is returned
        // unchanged.
        if (packages != null) {
            for (int i = 0; i < apps.size(); i++) {
                for (int j = 0; j < packages.size(); j++) {
                    if (packages.get(j).packageName.equals(apps.get(i).getPackageName())) {
                        toBeRemoved.add(i);
                    }
                }
            }
        }
        if (toBeRemoved.size() > 0) {
            // Removal runs from the highest collected index down. For example, with indices [1, 3]
            // in a 5-entry list, removing 3 first leaves index 1 still valid; removing 1 first
            // would shift the old index 3 to 2.
            for (int i = toBeRemoved.size() - 1; i >= 0; i--) {
                // The cast picks remove(int index). Passing the Integer itself would call
                // remove(Object) and search for an equal element instead.
                apps.remove((int) toBeRemoved.get(i));
            }
        }
        return apps;
    }

    /**
     * 获取主Activity
     */
    private void goHome() {
        // Until dataReady is true, the start button and the back key do nothing.
        if (dataReady) {
            Class home_activity_class = null;
            Intent mainActivityIntent = null;
            try {
                // The target class is resolved by name at runtime from Config, so it needs a fully
                // qualified class name.
                home_activity_class = Class.forName(Config.getHomeActivity());
                if (Util.DEBUG) {
                    Log.e("onClick:", "正在跳转到主界面:" + home_activity_class.toString());
                }
				mainActivityIntent = new Intent(this, home_activity_class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Finishing right after the start removes this page from the back stack, so back from
            // the home page does not return here.
            startActivity(mainActivityIntent);
            finish();
        }
    }

    /**
     * 设置页面适配器
     * @param gridView 页面布局
     * */
    private void setupGrid(GridView gridView) {
        // parseApps builds an ArrayList, so the cast holds. A JSON error yields an empty or
        // partial list rather than an exception.
        apps = (ArrayList<AppInfo>) parseApps(Mob.sApplistjson);
        apps = filterInstalled(this, apps);
        // The adapter receives the filtered list, which is the same object stored in apps.
        gridView.setAdapter(new AppGridAdapter(this, apps));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes apps directly, which works because the adapter renders that
                // same list in the same order.
                openApp(apps.get(i).getPackageName());
            }

        });
    }

    /**
     * 打开应用
     *
     * @param pkg:Package名字
     */
    private void openApp(String pkg) {
        // A null packageInfo after the lookup means the package is not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            if (Util.DEBUG) {
                Log.e("openApp:", "正在启动浏览器或市场");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store scheme is tried first. resolveActivity checks that some app can handle the
            // intent before startActivity is called, since starting an unresolved intent throws
            // ActivityNotFoundException.
            intent.setData(Uri.parse("market://details?id=" + pkg));
            if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                startActivity(intent);
            } else {
                // Reuses the same ACTION_VIEW intent with a web URL, so a browser can open the
                // store page.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));        //没有应用市场，我们通过浏览器跳转到Google Play
                if (intent.resolveActivity(getPackageManager()) != null) { //有浏览器
                    startActivity(intent);
                } else {  //没有应用市场，又没有浏览器
                    Toast.makeText(this, "没浏览器,没市场", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Queries launcher activities restricted to this one package to confirm it has
            // something launchable.
            Intent intentStartApp = new Intent(Intent.ACTION_MAIN, null);
            intentStartApp.addCategory(Intent.CATEGORY_LAUNCHER);
            intentStartApp.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intentStartApp, 0);
            // Only the first match is used. If the package has no launcher activity, ri is null
            // and the tap does nothing.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String StartPackageName = ri.activityInfo.packageName;
                // getLaunchIntentForPackage builds the intent that actually starts the app.
                Intent StartIntent = getPackageManager().getLaunchIntentForPackage(StartPackageName);
                startActivity(StartIntent);
            }
        }
    }

    /**
     * 应用程序适配器
     */
    class AppGridAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's apps field; getCount and getView read it by
         * position.
         */
        private ArrayList<AppInfo> items;
        private Context context;
        /**
         * Six tile backgrounds, picked by position modulo 6 in getView.
         */
        private ArrayList<Drawable> backgrounds;
        /**
         * Scratch field overwritten on every getView call; it holds no state between calls.
         */
        private AppInfo currentItem;
        /**
         * Created with the bundled default icon in both drawable arguments and used to load each
         * tile's icon by URL.
         */
        private ImageLoader imageLoader;

        public AppGridAdapter(Context context, ArrayList<AppInfo> items) {
            this.context = context;
            this.items = items;
            // Resources are decoded once here rather than on every getView call.
            loadResources();
        }

        /**
         * 初始化背景数组
         */
        private void loadResources() {
            // Images are read through the class loader from the "assets/..." path on the
            // classpath, not through AssetManager.
            Drawable defaultIcon = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/icon.png")), "null");
            imageLoader = new ImageLoader(AppListActivity.this, defaultIcon, defaultIcon);
            backgrounds = new ArrayList<Drawable>();

            Drawable applist1_bg_1 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_1.png")), "null");
            Drawable applist1_bg_2 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_2.png")), "null");
            Drawable applist1_bg_3 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_3.png")), "null");
            Drawable applist1_bg_4 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_4.png")), "null");
            Drawable applist1_bg_5 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_5.png")), "null");
            Drawable applist1_bg_6 = Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/applist1_bg_6.png")), "null");
            // The order of these adds decides the background for each position: position i gets
            // entry i % 6.
            backgrounds.add(applist1_bg_1);
            backgrounds.add(applist1_bg_2);
            backgrounds.add(applist1_bg_3);
            backgrounds.add(applist1_bg_4);
            backgrounds.add(applist1_bg_5);
            backgrounds.add(applist1_bg_6);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0. The click handler reads apps by
            // position instead, so it relies on neither.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means nothing can be recycled, so the tile is built from scratch.
            // Otherwise its ViewHolder is read back from the tag.
            if (view == null) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                view = relativeLayout;
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                relativeLayout.setLayoutParams(relativeLayoutParams);

                // 循环View
                RelativeLayout recommend_bg = new RelativeLayout(context);
                // Each tile is 90 x 150 dp, matching the 90 dp column width set on the grid in
                // onCreate.
                recommend_bg.setLayoutParams(new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 90), Util.dpiToPixels(context, 150)));
                relativeLayout.addView(recommend_bg);

                //广告标识:AD
                ImageView ad_icon = new ImageView(context);
                RelativeLayout.LayoutParams ad_icon_relativeLayout_layoutParams = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 20), Util.dpiToPixels(context, 20));
                // The 20 dp badge starts 60 dp from the left, so its right edge sits at 80 dp
                // inside the 90 dp tile.
                ad_icon_relativeLayout_layoutParams.setMargins(Util.dpiToPixels(context, 60), 0, 0, 0);
                ad_icon.setLayoutParams(ad_icon_relativeLayout_layoutParams);
                ad_icon.setImageDrawable(Drawable.createFromStream((getClass().getClassLoader().getResourceAsStream("assets/nio/applist/layoutimg/ad.png")), "null"));
                recommend_bg.addView(ad_icon);

                // APP ICON
                ImageView recommend_icon = new ImageView(context);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 50), Util.dpiToPixels(context, 50));
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconParams.setMargins(Util.dpiToPixels(context, 25), Util.dpiToPixels(context, 20), 0, 0);
                recommend_icon.setLayoutParams(iconParams);
                recommend_bg.addView(recommend_icon);

                // AppName
                TextView recommend_title = new FocusedTextView(context);
                RelativeLayout.LayoutParams recommend_title_layoutParams = new RelativeLayout.LayoutParams(Util.dpiToPixels(context, 80), Util.dpiToPixels(context, 40));
                // Padding is given in raw pixels, unlike the dp-converted sizes around it.
                recommend_title.setPadding(4, 6, 4, 0);
                recommend_title.setTextSize(16);
                recommend_title.setSingleLine();
                recommend_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 makes the marquee scroll without end.
                recommend_title.setMarqueeRepeatLimit(-1);
                recommend_title_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                recommend_title.setTextColor(Color.rgb(255, 255, 255));
                recommend_title_layoutParams.setMargins(0, Util.dpiToPixels(context, 76), 0, 0);
                recommend_title.setLayoutParams(recommend_title_layoutParams);
                recommend_bg.addView(recommend_title);

                // Download
                TextView download_text_view = new TextView(context);

                RelativeLayout.LayoutParams download_text_view_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Util.dpiToPixels(context, 30));
                download_text_view.setTextSize(10);
                download_text_view.setTextColor(Color.rgb(255, 255, 255));
                download_text_view_layout_params.setMargins(0, Util.dpiToPixels(context, 110), 0, 0);
                download_text_view.setText("DownLoad");

                download_text_view_layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                download_text_view.setLayoutParams(download_text_view_layout_params);
                //绘制圆角半透明背景
                download_text_view.setPadding(10, 10, 10, 10);
                // The eight values are x and y radii for the four corners, each 20 px. The null
                // inset and inner radii give a solid rounded rectangle.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{20, 20, 20, 20, 20, 20, 20, 20}, null, null));
                // An alpha of 60 out of 255 makes the white fill about 24 percent opaque.
                shapeDrawable.getPaint().setColor(Color.argb(60, 255, 255, 255));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                download_text_view.setBackground(shapeDrawable);

                recommend_bg.addView(download_text_view);

                // Only the views that change per position are kept; the badge and the download
                // label are fixed and are not stored.
                holder = new ViewHolder();
                holder.icon = recommend_icon;
                holder.label = recommend_title;
                holder.background = recommend_bg;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Background
            Drawable background = backgrounds.get(i % 6);
            holder.background.setBackground(background); // images mod 6

            // Labels
            currentItem = items.get(i);
            holder.label.setText(currentItem.getCaption());

            // Icons
            imageLoader.loadImage("" + currentItem.getIconUrl(), holder.icon);

            return view;
        }

    }

    /**
     * 加载延迟
     */
    private void loadAppListDelayed() {
        // Runs at most two checks through Util.setTimeout with 1000, the second only if the first
        // finds no JSON. There is no further retry.
        Util.setTimeout(1000, new Runnable() {
            @Override
            public void run() {
                if (Mob.sApplistjson != null) {
                    // On the first check, dataReady is set only when the JSON has arrived.
                    dataReady = true;
                    setupGrid(gridView);
                    // Dropping CENTER gravity lets the grid fill from the top left instead of
                    // being centred like the spinner.
                    contentLayout.setGravity(Gravity.NO_GRAVITY);
                    gridView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    Util.setTimeout(1000, new Runnable() {
                        @Override
                        public void run() {
                            // The second check sets dataReady before testing the JSON, so goHome
                            // works even when the list never arrives and only the toast is shown.
                            dataReady = true;
                            if (Mob.sApplistjson != null) {
                                setupGrid(gridView);
                                contentLayout.setGravity(Gravity.NO_GRAVITY);
                                gridView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(AppListActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    @SuppressLint({"ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any view is built; the delayed checks later read Mob.sApplistjson.
        Mob.getWebJson();

        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout main_linear_layout = new LinearLayout(this);
        main_linear_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Background
        AssetManager assetManager = getAssets();
        // The page background is read through the class loader, while the start image below is
        // opened through AssetManager with a path built by Config.getSdkFilePath.
        InputStream startIs = getClass().getClassLoader().getResourceAsStream("assets/" + "nio/applist/layoutimg/recommend_1_bg.png");
        main_linear_layout.setBackground(Drawable.createFromStream(startIs, "null"));
        main_linear_layout.setOrientation(LinearLayout.VERTICAL);

        // Start here
        InputStream is = null;
        // If opening fails, is stays null and is still passed to the start button's background
        // below.
        try {
            is = assetManager.open(Config.getSdkFilePath("applist/layoutimg/start.png"));
        } catch (IOException e) {
            if (Util.DEBUG) {
                Log.e("start.png", "null");
            }
            e.printStackTrace();
        }

        // Construct layouts
        LinearLayout head = new LinearLayout(this);
        LinearLayout headTitle = new LinearLayout(this);
        LinearLayout headButton = new LinearLayout(this);
        contentLayout = new LinearLayout(this);
        gridView = new GridView(this);

        // Layout Params
        LinearLayout.LayoutParams layoutParams_head = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        head.setLayoutParams(layoutParams_head);
        main_linear_layout.addView(head);

        // Weights 4 and 1 split the head's width into 4/5 for the title and 1/5 for the button.
        LinearLayout.LayoutParams layoutParams_head_title = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4);
        LinearLayout.LayoutParams layoutParams_head_buttom = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        headTitle.setLayoutParams(layoutParams_head_title);
        headButton.setLayoutParams(layoutParams_head_buttom);

        // Gravity
        headTitle.setGravity(Gravity.CENTER);
        headButton.setGravity(Gravity.CENTER);

        head.addView(headTitle);
        head.addView(headButton);

        // Title
        TextView title = new TextView(this);
        title.setText(getAppLabel(this));
        title.setTextColor(Color.rgb(255, 255, 255));
        title.setTextSize(20);
        headTitle.addView(title);

        // Button
        Button start_button = new Button(this);
        start_button.setLayoutParams(new LinearLayout.LayoutParams(Util.dpiToPixels(this, 70), Util.dpiToPixels(this, 28)));
        start_button.setBackground(Drawable.createFromStream(is, "null"));
        headButton.addView(start_button);

        // Content
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setGravity(Gravity.CENTER);

        //列数自动适应
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(Util.dpiToPixels(this, 90));
        gridView.setPadding(Util.dpiToPixels(this, 10), 0, 0, 0);

        progressBar = new ProgressBar(this);

        // The spinner is added first and shows alone; the grid stays GONE until the data is ready.
        contentLayout.addView(progressBar);
        contentLayout.addView(gridView);
        gridView.setVisibility(View.GONE);

        main_linear_layout.addView(contentLayout);

        setContentView(main_linear_layout);

        // Start button
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // Started last, because its callbacks use gridView, contentLayout and progressBar, which
        // must exist by then.
        loadAppListDelayed();
    }

    // Back Key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to goHome instead of the default handling in super, so while dataReady is
        // false the key has no effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 应用程序信息
     */
    class AppInfo {
        /**
         * All three values are set once in the constructor and have no setters.
         */
        private String caption;
        private String iconUrl;
        private String packageName;

        public AppInfo(String caption, String iconUrl, String packageName) {
            this.caption = caption;
            this.iconUrl = iconUrl;
            this.packageName = packageName;
        }

        public String getCaption() {
            return caption;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        @Override
        public String toString() {
            return "RecomEntity{" +
                    "caption='" + caption + '\'' +
                    ", icon='" + iconUrl + '\'' +
                    ", pkg='" + packageName + '\'' +
                    '}';
        }
    }

    /**
     * 解析JSON文件
     * @param json 字符串文本
     * @return AppInfo 列表
     */
    private List<AppInfo> parseApps(String json) {
        // Expects an object with a "data" array whose entries each hold the string keys
        // application_name, icon_link and package_name.
        List<AppInfo> appsList = new ArrayList<AppInfo>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String caption = object.getString("application_name");
                String iconUrl = object.getString("icon_link");
                String pkgName = object.getString("package_name");
                if (Util.DEBUG) {
                    Log.e("parseJsonFromApps:", "正在解析apps.json");
                }
                // Entries are added one by one, so a JSONException midway keeps every entry parsed
                // before it.
                appsList.add(new AppInfo(caption, iconUrl, pkgName));
            }
        } catch (JSONException e) {
            if (Util.DEBUG) {
                Log.e("parseJsonFromApps:", "解析apps.json出错");
            }
            e.printStackTrace();
        }
        return appsList;
    }

    /**
     * 文本视图控件
     */
    @SuppressLint("AppCompatCustomView")
    private class FocusedTextView extends TextView {

        public FocusedTextView(Context context) {
            super(context);
        }

        /**
         * Always returning true is what lets the single-line MARQUEE title scroll in every tile at
         * once.
         */
        @Override
        public boolean isFocused() {
            return true;
        }
    }

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        /**
         * Holds the per-tile views that getView updates for each position.
         */
        private RelativeLayout background;
        private ImageView icon;
        private TextView label;
    }
}
