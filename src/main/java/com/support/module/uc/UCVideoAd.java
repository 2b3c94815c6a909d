/*
 * Same as the interstitial, except that the load asks NGASDK for a rewarded ad.
 */
package com.support.module.uc;

/**
 * 激励视频: an ad of the UC ad SDK that also grants a reward when shown.
 */
public class UCVideoAd extends UCInsertAd {

    public UCVideoAd(String appId, String placeId) {
        super(appId, placeId, true);
    }
}
