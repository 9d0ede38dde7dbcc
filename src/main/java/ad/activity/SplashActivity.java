/*
 * Shows a full-screen splash image, then works through the ads configured for the "splash" module
 * one index at a time, and finally moves on to the welcome pages or the app list. When privacy
 * consent is required and not yet stored, onCreate opens the privacy screen, and onActivityResult
 * resumes the same splash path once consent arrives. Each ad attempt arms a 10-second timer that
 * moves to the next index if no ad has loaded. A loaded ad cancels that timer, and closing the ad
 * or failing to load also moves on. When Config returns no ad for the next index, goToWelcome
 * chooses between WelcomeActivity and AppListActivity.
 */
package ad.activity;

import ad.Config;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {
    /**
     * Request code passed to PrivacyActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_FROM_PRIVACY = 1;
    /**
     * Next ad position to ask Config for. Every loadSplashAd call increments it, so the first call
     * asks for index 0 and the chain ends at the first index with no entry.
     */
    private int adIndex;
    /**
     * Handler returned by Util.setTimeout for the current attempt. It is cancelled with
     * removeMessages(0), either when an ad loads or when the next attempt starts.
     */
    private Handler timeoutHandler;
    /**
     * True while a timer is armed and no ad has loaded for it. It also keeps removeMessages from
     * running before any handler exists.
     */
    private boolean timeoutPending = false;

    /**
     * Builds the splash view in code: a single ImageView, stretched by FIT_XY over a full-size
     * RelativeLayout, with its drawable read from the SDK asset path.
     */
    private void showSplashImage() {
        RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        RelativeLayout rl_content = new RelativeLayout(this);
        ImageView iv = new ImageView(this);
        Util.setImageViewDrawableFromAsset(this, iv, Config.getSdkFilePath("splash.png"));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        rl_content.addView(iv, mLayout);
        setContentView(rl_content, mLayout);
    }

    /**
     * finish drops the splash from the back stack, so Back from the app list does not return here.
     */
    private void startAppList() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AppListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each call uses up one ad index. The timeout, onClose and onFailedLoad all call back here, so
     * any of them moves on. Example: with two splash entries, the calls ask for 0, then 1, then 2;
     * the third gets null and leads to goToWelcome.
     */
    private void loadSplashAd() {
        AdInfo info = Config.getModuleAdInfo("splash", adIndex++);
        // Clears the timer left by the previous attempt before a new one is armed or the chain
        // ends, so an old timer does not skip ahead a second time.
        if (timeoutPending) timeoutHandler.removeMessages(0);
        if (null == info) goToWelcome();
        else {
            if (Util.DEBUG) Log.d("SplashActivity", "显示第" + adIndex + "个广告.");
            // Armed before load() so that a platform which never reports back still moves on after
            // 10000 ms.
            timeoutPending = true;
            timeoutHandler = Util.setTimeout(10000, new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            });
            // The ad type picks which wrapper is built; a type matching neither branch throws
            // IllegalArgumentException.
            if (info.type == "interstitial") {
                final MobInterstitialAd interstitialAd = new MobInterstitialAd(
                        this,
                        info.platform,
                        info.platformAdName);
                interstitialAd.setObserver(new MobAdObserver() {
                    @Override
                    public void onClose() {
                        loadSplashAd();
                    }

                    @Override
                    public void onFailedLoad(int errorCode) {
                        loadSplashAd();
                    }

                    @Override
                    public void onLoad() {
                        // Stopping the timer once the ad shows keeps a long ad from being skipped;
                        // the chain then continues from onClose.
                        interstitialAd.show();
                        timeoutPending = false;
                        timeoutHandler.removeMessages(0);
                    }
                });
                interstitialAd.load();
            } else if (info.type == "reward") {
                final MobRewardedVideoAd rewardedVideoAd = new MobRewardedVideoAd(
                        this,
                        info.platform,
                        info.platformAdName);
                rewardedVideoAd.setObserver(new MobRewardedVideoAdObserver() {
                    @Override
                    public void onClose() {
                        loadSplashAd();
                    }

                    @Override
                    public void onFailedLoad(int errorCode) {
                        loadSplashAd();
                    }

                    @Override
                    public void onLoad() {
                        rewardedVideoAd.show();
                        timeoutPending = false;
                        timeoutHandler.removeMessages(0);
                    }
                });
                rewardedVideoAd.load();
            } else throw new IllegalArgumentException(info.type);
        }
    }

    /**
     * Opens WelcomeActivity while the stored count "wel_times" is below maxShowTimes. A value of
     * 0, which is also what optInt gives when the key is absent, means no limit, and debug builds
     * always show it. Example: with maxShowTimes 3 it shows on the first three runs (the count
     * becomes 1, 2, 3), and after that the app list opens.
     */
    private void goToWelcome() {
        try {
            //按次数播放欢迎页
            int maxShowTimes = Config.getJSONObject(WelcomeActivity.NAME).optInt("maxShowTimes");
            if (Util.DEBUG ||
                    0 == maxShowTimes ||
                    Config.getLocalInt("wel_times", 0) < maxShowTimes) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WelcomeActivity.class);
                startActivity(intent);
                Config.setLocalCfg("wel_times", Config.getLocalInt("wel_times", 0) + 1);
                finish();
                return;
            }
        } catch (Throwable e) {
            if (Util.DEBUG) Log.d("SplashActivity", "无欢迎页.");
        }
        startAppList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SplashActivity", "onActivityResult:" + requestCode + "," + resultCode);
        // Result code 1 means accepted: "privacy" is stored as 1 so onCreate skips the privacy
        // screen next time. Any other result closes the splash.
        if (REQUEST_FROM_PRIVACY == requestCode) {
            if (1 == resultCode) {
                Config.setLocalCfg("privacy", 1);
                showSplashImage();
                loadSplashAd();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Config has to be initialized before any of the reads below.
        Config.init(this);
        //隐私政策
        if (Config.getBoolean("show_privacy") && 0 == Config.getLocalInt("privacy", 0)) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            startActivityForResult(intent, REQUEST_FROM_PRIVACY);
            // Returning here leaves showing the splash to onActivityResult.
            return;
        }
        //按次数显示启动页
        int maxShowTimes = Config.getJSONObject(SplashActivity.class.getSimpleName()
                .split("Activity")[0].toLowerCase()).optInt("maxShowTimes");
        // The config key comes from the class name: "SplashActivity" split on "Activity" gives
        // "Splash", lowercased to "splash". Example with maxShowTimes 2: runs with stored counts
        // 0, 1 and 2 show the splash (the count becomes 1, 2, 3); the next run sees 3 > 2 and
        // opens the home activity.
        if (maxShowTimes > 0) {
            int showTimes = Config.getLocalInt("splash.showTimes", 0);
            if (showTimes > maxShowTimes) {
                Intent intent = new Intent();
                try {
                    Class homeActivity = Class.forName(Config.getHomeActivity());

                    intent.setClass(getApplicationContext(), homeActivity);
                    finish();
                    startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Config.setLocalCfg("splash.showTimes", showTimes + 1);
        }
        showSplashImage();
        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left while the ad chain runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
