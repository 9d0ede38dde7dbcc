/*
 * Wraps one interstitial ad, for a given platform and ad id, behind a single object that callers
 * can load, show and destroy. The real platform ad is built lazily by InterstitialAdBuilder on
 * first use. All of its callbacks go through one internal observer, which logs them and then
 * forwards them to the optional client observer. Calling show before the ad is ready sets
 * showWhenLoaded and starts or waits for a load, and the internal onLoad callback then calls show
 * again. Changing the platform destroys the current ad, so the next call rebuilds it.
 */
package ad.impl;

import ad.Util;
import ad.builder.InterstitialAdBuilder;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

public class MobInterstitialAd implements PlatformInterstitialAd {

    private Context context;
    private String adId;
    private String platform;
    private PlatformInterstitialAd platformAd;
    @Nullable
    private MobAdObserver observer;

    /**
     * Set when show is asked for before the ad is ready; the internal onLoad callback reads it to
     * display once loading ends, and show clears it when it finally displays.
     */
    private boolean showWhenLoaded;

    public MobInterstitialAd(Context context, String platform, String adId) {
        this.context = context;
        this.platform = platform;
        this.adId = adId;
    }
    /**
     * Leaves platform null, so any ad built before setPlatform is called is built with a null
     * platform.
     */
    public MobInterstitialAd(Context context, String adId){
        this.context = context;
        this.adId = adId;
    }


    private MobAdObserver internalObserver;
    /**
     * Created once and kept across destroy and rebuild, so every platform ad this wrapper builds
     * reports to the same forwarding observer.
     */
    private MobAdObserver getInternalObserver(){
        if(internalObserver == null){
            internalObserver = new MobAdObserver() {
                @Override
                public void onClose() {
                    if(Util.DEBUG){
                        Log.d("MobInterstitialAd",platform+"."+adId+" \u5df2\u5173\u95ed\u3002");
                    }
                    if(observer != null){
                        observer.onClose();
                    }
                }

                @Override
                public void onClicked() {
                    if(Util.DEBUG){
                        Log.d("MobInterstitialAd","\u70b9\u51fb\u5e7f\u544a.");
                    }
                    if(observer != null){
                        observer.onClicked();
                    }
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    Log.d("MobInterstitialAd",platform+"\u5e7f\u544a["+adId+"]\u52a0\u8f7d\u5931\u8d25\u3002\u9519\u8bef\u7801\uff1a"+errorCode);
                    if(observer != null){
                        observer.onFailedLoad(errorCode);
                    }
                }

                @Override
                public void onLoad() {
                    if(Util.DEBUG){
                        Log.d("MobInterstitialAd",platform+"\u5e7f\u544a["+adId+"]\u5df2\u52a0\u8f7d\u3002");
                    }
                    // The client hears onLoad before a pending show runs.
                    if(observer != null){
                        observer.onLoad();
                    }
                    if(showWhenLoaded){
                        show();
                    }
                }

                @Override
                public void onImpression() {
                    if(observer != null){
                        observer.onImpression();
                    }
                }
            };
        }
        return internalObserver;
    }

    /**
     * isLoaded and isLoading also come through here, so merely asking for state builds the
     * platform ad.
     */
    private PlatformInterstitialAd getPlatformAd(){
        if(platformAd == null){
            platformAd = InterstitialAdBuilder.build(this.context,this.platform,adId, getInternalObserver());
        }
        return platformAd;
    }




    public void destroy(){
        if(platformAd != null){
            platformAd.destroy();
        }
        // Clearing the field, not only destroying the ad, makes the next getPlatformAd build a
        // fresh one.
        platformAd = null;
    }

    public boolean isLoaded(){
        return getPlatformAd().isLoaded();
    }

    public boolean isLoading(){
        return getPlatformAd().isLoading();
    }


    public void load(){
        if(getPlatformAd().isLoading()) return; //ignore replaying request.
        if(Util.DEBUG){
            Log.d("MobInterstitialAd","\u52a0\u8f7d "+platform+"."+adId);
        }
        getPlatformAd().load();
    }

    public void setObserver(MobAdObserver observer){
        this.observer = observer;
    }


    public void setPlatform(String platform){
        this.platform = platform;
        // Destroying the old ad forces the next call to build one for the new platform.
        destroy();
    }


    public void show() {
        // While a load is in flight only the flag is set; the internal onLoad calls show again
        // when that load completes.
        if(getPlatformAd().isLoading()){
            showWhenLoaded = true;
            return;
        }
        // Neither loaded nor loading: record the request and start a load, which ends in the same
        // onLoad path.
        if(!getPlatformAd().isLoaded()){
            showWhenLoaded = true;
            load();
        }else{
            if(showWhenLoaded){
                showWhenLoaded = false;
            }
            if(Util.DEBUG){
                Log.d("MobInterstitialAd","\u663e\u793a "+platform+"."+adId);
            }
            getPlatformAd().show();
        }
    }
}
