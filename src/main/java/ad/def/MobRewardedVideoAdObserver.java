package ad.def;

/**
 * Callbacks of a rewarded video ad; override the ones you need.
 */
public class MobRewardedVideoAdObserver {
    public void onLoad() {
    }

    public void onFailedLoad(int errorCode) {
    }

    public void onClose() {
    }

    /**
     * Separate from onRewarded, which alone carries the reward.
     */
    public void onRewardCompleted() {
    }

    public void onRewarded(MobRewardItem item) {
    }
}
