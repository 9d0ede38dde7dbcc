/*
 * The common interface the app uses for an interstitial, whatever platform serves it.
 */
package ad.def;

public interface PlatformInterstitialAd {
    void load();

    void show();

    boolean isLoaded();

    boolean isLoading();

    void destroy();
}
