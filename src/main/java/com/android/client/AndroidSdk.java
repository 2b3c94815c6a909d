/*
 * Starts the SDK: stores the game's activity, then hands the "data" section of sdk_config.json and
 * the game's builder to UcFacade's onCreate.
 */
package com.android.client;

import android.app.Activity;

import com.android.common.SdkEnv;
import com.sdk.SdkConfig;
import com.support.module.uc.UcFacade;

/**
 * The SDK's start: the game calls onCreate once, then the jobs on UcFacade.Instance().
 */
public class AndroidSdk {

    public static class Builder {
        public PaymentResultListener paymentResultListener;

        public Builder setPaymentResultListener(PaymentResultListener listener) {
            paymentResultListener = listener;
            return this;
        }
    }

    /**
     * The activity is stored first because UCInsertAd's constructor reads it from SdkEnv;
     * SdkConfig.config() reads the file on its first call and throws IllegalStateException if it
     * cannot.
     */
    public static void onCreate(Activity activity, Builder builder) {
        SdkEnv.setActivity(activity);
        UcFacade.Instance().onCreate(activity, SdkConfig.config().getConf("data"), builder);
    }
}
