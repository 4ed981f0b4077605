// Stand-in for the ad service's com.facebook.ads.AdSize (Facebook Audience Network SDK, not part of
// this build): only the banner size MyCreationActivity names.
package com.facebook.ads;

/**
 * Banner ad sizes.
 */
public class AdSize {
    /**
     * Holds no width or height, unlike the SDK's constant, which carries its 50 dp banner height.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
