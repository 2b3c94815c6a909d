/*
 * Callbacks for one ad: shown, reward granted, closed, or failed with a reason.
 */
package com.android.client;

/**
 * What the game hears of an ad that it shows.
 */
public interface AdListener {
    void onAdShow();

    void onAdReward();

    void onAdClosed();

    void onAdFailed(String reason);
}
