/*
 * Runs the game's side once and prints each callback. It starts the SDK on a Robolectric activity
 * with a printing payment listener, shows an interstitial and a reward video, and then calls pay
 * twice for fee 1. Nothing is asserted, so the output is read by eye.
 */
package com.support.module.uc;

import android.app.Activity;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, with Robolectric as the Android host: mvn -q test -Dtest=UcExample
 */
@RunWith(RobolectricTestRunner.class)
public class UcExample {

    /**
     * Prefixes every line with the ad's name so the two ads' callbacks can be told apart in the
     * output.
     */
    private static AdListener printing(final String ad) {
        return new AdListener() {
            public void onAdShow() { System.out.println(ad + ": shown"); }
            public void onAdReward() { System.out.println(ad + ": reward"); }
            public void onAdClosed() { System.out.println(ad + ": closed"); }
            public void onAdFailed(String reason) { System.out.println(ad + ": failed, " + reason); }
        };
    }

    @Test
    public void playTheGame() {
        // Sends android.util.Log output, including SdkLog's lines, to standard out.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setPaymentResultListener(new PaymentResultListener() {
            public void onPaymentSuccess(int feeId) { System.out.println("payment success: " + feeId); }
            public void onPaymentFail(int feeId) { System.out.println("payment failed: " + feeId); }
            public void onPaymentCanceled(int feeId) { System.out.println("payment canceled: " + feeId); }
        }));
        UcFacade uc = UcFacade.Instance();
        uc.showFullAd("uc_full_1", printing("interstitial uc_full_1"));
        uc.showRewardAd("uc_video_1", printing("reward video uc_video_1"));
        System.out.println("pay(1) returns " + uc.pay(1));
        // This second pay(1) comes while the first is still open; UcFacadeTest expects it to
        // report canceled for fee 1.
        System.out.println("pay(1) returns " + uc.pay(1));
    }
}
