// Stand-in for the ad service's com.facebook.ads.AdView (Facebook Audience Network SDK, not part of
// this build): an empty view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner ad view; with no ad service it stays empty.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        // Ignores placementId and adSize, which the SDK's view uses to request its banner.
        super(context);
    }

    /**
     * Loads nothing: there is no ad service here.
     */
    public void loadAd() {
    }
}
