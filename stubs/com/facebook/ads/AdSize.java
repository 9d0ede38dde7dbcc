/*
 * Stand-in for the Facebook Audience Network SDK's banner size (an ad service, not served here).
 */
package com.facebook.ads;

public class AdSize {
    /** Full width; 90 dp high. */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
