/*
 * Adapts AdMob's rewarded video to PlatformRewardedVideoAd. MobileAds hands out the rewarded video
 * instance for the activity, a listener forwards load, failure, completion, reward and close
 * events to the observer, and load passes the ad unit id kept from the constructor. The
 * constructor does not set the observer; setObserver does. The listener reads that field on every
 * event, so setObserver must come before load, and the observer can be swapped later.
 */
package ad.adapter;

import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob rewarded video behind PlatformRewardedVideoAd; relays AdMob's callbacks to the observer.
 */
public class AdmobRewardedVideoAd implements PlatformRewardedVideoAd {
    private final RewardedVideoAd ad;
    private final String adId;
    private MobRewardedVideoAdObserver observer;

    public AdmobRewardedVideoAd(Activity activity, String adId) {
        this.adId = adId;
        ad = MobileAds.getRewardedVideoAdInstance(activity);
        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                observer.onLoad();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                observer.onFailedLoad(errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
                observer.onRewardCompleted();
            }

            @Override
            public void onRewarded(RewardItem item) {
                // Copies AdMob's reward type and amount into the app's MobRewardItem, so observers
                // receive the app's own type rather than AdMob's.
                observer.onRewarded(new MobRewardItem(item.getType(), item.getAmount()));
            }

            @Override
            public void onRewardedVideoAdClosed() {
                observer.onClose();
            }
        });
    }

    public void load() {
        ad.loadAd(adId, new AdRequest.Builder().build());
    }

    public void show() {
        ad.show();
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void setObserver(MobRewardedVideoAdObserver observer) {
        this.observer = observer;
    }
}
