package ad.def;

/**
 * The reward a rewarded video handed out.
 */
public class MobRewardItem {
    public final String type;
    public final int amount;

    /**
     * Values as the platform reported them, unchecked.
     */
    public MobRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
