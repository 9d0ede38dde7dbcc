package ad.def;

/**
 * Callbacks of an interstitial ad; override the ones you need.
 */
public class MobAdObserver {
    public void onLoad() {
    }

    /**
     * errorCode is the platform's own; for Unity it is an enum ordinal.
     */
    public void onFailedLoad(int errorCode) {
    }

    public void onClose() {
    }

    public void onClicked() {
    }

    public void onImpression() {
    }
}
