/*
 * Lists what a module offers the game: Activity lifecycle forwarding, login, payment, event
 * tracking, banners, full-screen ads, quit handling and activity results. The game calls onCreate
 * first with the config's data section and its builder, then the other methods. Ad results come
 * back through the AdListener given with each call, and payment results through the builder's
 * PaymentResultListener.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * The jobs that a module of the SDK offers to the game.
 */
public interface SdkFacade {
    void onCreate(Activity context, JSONObject data, AndroidSdk.Builder builder);

    void onStart(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStop(Activity context);

    void onRestart(Activity context);

    void onDestroy(Activity context);

    void login(UserCenterListener listener);

    void logout();

    boolean isLogin();

    void query(int feeId);

    int pay(int feeId);

    void track(String eventName);

    void track(String eventName, String momentText);

    void track(String eventName, String userId, String levelId, int averageScore);

    void track(String eventName, Map<String, Object> fullLevelData);

    /**
     * UcFacadeTest expects placement 1 to pin the banner top-left and placement 4 to pin it
     * bottom-centre.
     */
    void showBanner(String adId, int placement);

    void showFullAd(String adId, AdListener listener);

    void showRewardAd(String adId, AdListener listener);

    void loadFullAd(String adId, AdListener listener);

    void pauseGame();

    void onQuit();

    void sdkInitialized(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
