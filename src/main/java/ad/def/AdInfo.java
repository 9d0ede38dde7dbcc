package ad.def;

/**
 * One configured ad: its platform, the name it has in the config and the platform's own id.
 */
public class AdInfo {
    public String platform;
    public String platformAdName;
    public String platformAdId;
    /**
     * "interstitial", "reward" or null. Callers compare it by reference, so only these literals
     * are stored.
     */
    public String type;

    /**
     * Case-insensitive, e.g. "Reward" stores "reward"; anything else, null included, stores null.
     */
    public void typeFromString(String value) {
        if ("interstitial".equalsIgnoreCase(value)) {
            type = "interstitial";
        } else if ("reward".equalsIgnoreCase(value)) {
            type = "reward";
        } else {
            type = null;
        }
    }
}
