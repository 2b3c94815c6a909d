/*
 * Wraps one NGASDK ad. The constructor asks NGASDK to load it at once, the loaded ad or the load
 * error arrives through the AdCallback methods, and show() either displays the loaded ad or
 * reports the stored error. Show, reward and close events from NGASDK go straight to the game's
 * AdListener.
 */
package com.support.module.uc;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

/**
 * 插屏广告: built and loaded through the UC ad SDK at once, shown on demand.
 */
public class UCInsertAd implements NGASDK.AdCallback {
    private NGASDK.Ad ad;
    private String error;
    private AdListener listener;

    public UCInsertAd(String appId, String placeId) {
        this(appId, placeId, false);
    }

    /**
     * Package-private; UCVideoAd calls it with rewarded true. The fields have no initializers, so
     * values a callback sets while loadAd is still running are kept.
     */
    UCInsertAd(String appId, String placeId, boolean rewarded) {
        NGASDKFactory.getNGASDK().loadAd(SdkEnv.getActivity(), appId, placeId, rewarded, this);
    }

    /**
     * Must be set before show and before any NGASDK callback fires, since every callback calls the
     * listener directly.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (ad != null) {
            ad.show();
        } else {
            // If neither onReady nor onError has run yet, the reason passed is null.
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onReady(NGASDK.Ad ad) {
        this.ad = ad;
    }

    @Override
    public void onShow() {
        listener.onAdShow();
    }

    @Override
    public void onReward() {
        listener.onAdReward();
    }

    @Override
    public void onClose() {
        listener.onAdClosed();
    }

    @Override
    public void onError(String message) {
        SdkLog.log("uc ad load failed: " + message);
        error = message;
    }
}
