/*
 * The common interface for a rewarded video; its observer is set after construction.
 */
package ad.def;

public interface PlatformRewardedVideoAd {
    void load();

    void show();

    boolean isLoaded();

    void setObserver(MobRewardedVideoAdObserver observer);
}
