/*
 * Manages one preloaded full-screen ad, either interstitial or rewarded video as the "mob" module
 * config says, and links showing it to app resume and exit. Static flags are shared with the ad
 * observers: showWhenLoaded makes a requested show happen once loading finishes, exitPending makes
 * a close or load failure open ExitActivity, and resumePending lets showResume show once after
 * prepareResume. getWebJson separately fetches a JSON app list into sApplistjson on a worker
 * thread. Config.init must have run first, since ad info and the application context come from it.
 */
package ad;

import ad.activity.ExitActivity;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Mob {
    private static MobInterstitialAd interstitialAd;
    /**
     * Set by showInterstitialAd and cleared on close or load failure; if it is still true when a
     * load completes, the ad is shown at once.
     */
    private static boolean showWhenLoaded;
    private static boolean exitPending;    //退出要显示广告
    private static MobRewardedVideoAd rewardedVideoAd;
    private static boolean resumePending; //激活刷新广告

	/**
	 * Stays null until a fetch succeeds; written from the worker thread.
	 */
	public static String sApplistjson;//全局http json


    /**
     * The application context isn't an activity, so FLAG_ACTIVITY_NEW_TASK is required to start
     * one. Clearing exitPending stops a later close from launching it again.
     */
    private static void launchExitActivity() {
        Intent intent = new Intent(Config.getApplicationContext(), ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Config.getApplicationContext().startActivity(intent);
		exitPending = false;
    }


	/**
	 * On a non-200 response or any exception, sApplistjson keeps its previous value; the error is
	 * only printed.
	 */
	public static void getWebJson(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {     
					String urlfor="http://api.applist.example/api/promotion.AppList/query";

					URL url = new URL(urlfor);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setUseCaches(false);

					conn.connect();
					InputStream inStream = conn.getInputStream();    //获取输入流，此时才真正建立链接
					InputStreamReader inSR = new InputStreamReader(inStream);
					BufferedReader bufferedReader = new BufferedReader(inSR);
					int nResponeCode=conn.getResponseCode();
					if (nResponeCode== HttpURLConnection.HTTP_OK) { 
						// 等于200说明响应成功    
						// 获取数据
						String line;
						StringBuffer buffer = new StringBuffer();
						// Lines are joined with no separator, which doesn't affect JSON parsing.
						while ((line = bufferedReader.readLine()) != null) 
						{ 
							buffer.append(line);
						}
									
						sApplistjson=buffer.toString(); 
						if (Util.DEBUG) {
							Log.w("Mob", "加载网络JSON：" + sApplistjson);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}}
		}).start();
	}
    /**
     * Creates an ad of the configured type with observers attached and starts loading it; when
     * both fields are already set, it only reloads them.
     */
    public static void loadInterstitialAd(Activity activity) {
       
        if (interstitialAd == null || rewardedVideoAd == null) {
            AdInfo info = Config.getModuleAdInfo("mob", "interstitial");

            if (info != null) {
                if (info.type == "interstitial") {
                    final MobInterstitialAd ad;
                    interstitialAd = ad = new MobInterstitialAd(activity, info.platform, info.platformAdName);
                    ad.setObserver(new MobAdObserver(){
                        @Override
                        public void onClose() {
                            showWhenLoaded = false;
                            if (exitPending) {
								launchExitActivity();
							} else {
								ad.load();
							}
                        }
                        @Override
                        public void onFailedLoad(int code) {
                            showWhenLoaded = false;
							if (exitPending) {
								launchExitActivity();
							}    
                        }
                        @Override
                        public void onLoad() {
                            // Shows only if a show was requested before loading finished.
                            if(showWhenLoaded){
                                ad.show();
                            }
                        }
                    });
                    ad.load();
                } else if (info.type == "reward") {
                    final MobRewardedVideoAd ad;
                    rewardedVideoAd = ad = new MobRewardedVideoAd(activity, info.platform, info.platformAdName);
                    ad.setObserver(new MobRewardedVideoAdObserver(){
                        @Override
                        public void onClose() {
                            showWhenLoaded = false;
                            if (exitPending) {
								launchExitActivity();
							} else {
								ad.load();
							}
                        }
                        @Override
                        public void onFailedLoad(int code) {
                            showWhenLoaded = false;
							if (exitPending) {
								launchExitActivity();
							}    
                        }
                        @Override
                        public void onLoad() {
                            if(showWhenLoaded){
                                ad.show();
                            }
                        }
                    });
                    ad.load();
                }
            }
        } else {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd.load();
            }
        }

    }

    /**
     * Marks a resume as pending and makes sure an ad is loading, so the next showResume has
     * something to show.
     */
    public static void prepareResume(Activity activity) {
        resumePending = true;
        loadInterstitialAd(activity);
    }

    /**
     * With no ad object, it just finishes the activity. Otherwise exitPending hands the exit to
     * the ad callbacks, which open ExitActivity on close or failure, while the activity finishes
     * right away.
     */
    public static final void showExitAd(Activity activity) {
        if(Util.DEBUG){
			Log.d("Mob","try show Exit.");
		}
		
        if (interstitialAd == null && rewardedVideoAd == null) {
			
            if (Util.DEBUG) {
				Log.w("Mob","无预加载广告.");
			}
			activity.finish();
            return;
        }
		exitPending = true;
		showInterstitialAd();
		activity.finish();
           
    }

    /**
     * The rewarded video wins when both exist. Setting showWhenLoaded first lets onLoad show the
     * ad if it isn't ready yet.
     */
    public static void showInterstitialAd() {

        showWhenLoaded = true;

        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        } else if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * One-shot: the flag is cleared before showing, so only the first resume after prepareResume
     * shows an ad.
     */
    public static void showResume() {
        if (resumePending) {
            resumePending = false;
            showInterstitialAd();
        }
    }
}
