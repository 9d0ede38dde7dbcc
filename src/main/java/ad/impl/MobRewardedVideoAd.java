/*
 * Wraps one rewarded video ad for a platform and ad id, building the platform ad lazily through
 * RewardedVideoAdBuilder and attaching a single internal observer to it. That observer logs each
 * callback and forwards it, rewards included, to the client observer, and it finishes a pending
 * show once the ad has loaded. setObserver must be called before load or show, because each
 * forwarding callback calls observer without a null check.
 */
package ad.impl;

import ad.Util;
import ad.builder.RewardedVideoAdBuilder;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;
import android.util.Log;

public class MobRewardedVideoAd implements PlatformRewardedVideoAd {


    private String adId;
    private String platform;
    private Activity activity;
    private MobRewardedVideoAdObserver observer;
    private PlatformRewardedVideoAd platformAd;

    private boolean showWhenLoaded;

    public MobRewardedVideoAd(Activity activity, String platform, String adId) {
        this.activity = activity;
        this.adId = adId;
        this.platform = platform;
    }


    private MobRewardedVideoAdObserver internalObserver;
    private MobRewardedVideoAdObserver getInternalObserver(){
        if(internalObserver == null){
            internalObserver = new MobRewardedVideoAdObserver() {
                @Override
                public void onClose() {
                    if(Util.DEBUG){
                        Log.d("MobRewardedVideoAd",platform+"."+adId+" \u5df2\u5173\u95ed\u3002");
                    }
                    observer.onClose();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    Log.d("MobRewardedVideoAd",platform+"."+adId+" \u52a0\u8f7d\u5931\u8d25,\u9519\u8bef\u7801\uff1a"+errorCode);
                    observer.onFailedLoad(errorCode);
                }

                @Override
                public void onLoad() {
                    if(Util.DEBUG){
                        Log.d("MobRewardedVideoAd",platform+"."+adId+" \u5df2\u52a0\u8f7d\u3002");
                    }
                    observer.onLoad();
                    // The flag is cleared before show is called, so show now sees a loaded ad and
                    // displays it instead of asking for another load.
                    if(showWhenLoaded){
                        showWhenLoaded = false;
                        show();
                    }
                }

                @Override
                public void onRewardCompleted() {
                    observer.onRewardCompleted();
                }

                @Override
                public void onRewarded(MobRewardItem item) {
                    observer.onRewarded(item);
                }
            };
        }
        return internalObserver;
    }
    /**
     * The builder takes no observer here, so the internal one is attached right after
     * construction, before any caller gets the ad.
     */
    private PlatformRewardedVideoAd getPlatformAd(){
        if(platformAd == null){
            platformAd = RewardedVideoAdBuilder.build(activity,platform,adId);
            platformAd.setObserver(getInternalObserver());
        }
        return this.platformAd;
    }





    public boolean isLoaded(){
        return getPlatformAd().isLoaded();
    }

    /**
     * Each call goes straight to the platform ad's load, so repeated show calls before loading
     * finishes call load again each time.
     */
    public void load(){
        if(Util.DEBUG){
            Log.d("MobRewardedVideoAd","\u52a0\u8f7d "+platform+"."+adId);
        }
        getPlatformAd().load();
    }

    public void setObserver(MobRewardedVideoAdObserver observer){
        this.observer = observer;
    }

    public void show(){
        if(!getPlatformAd().isLoaded()){
            showWhenLoaded = true;
            load();
        }else{
            if(showWhenLoaded){
                showWhenLoaded = false;
            }
            if(Util.DEBUG){
                Log.d("MobRewardedVideoAd","\u663e\u793a "+platform+"."+adId);
            }
            getPlatformAd().show();
        }
    }
}
