/*
 * Adapts the host SDK's SdkFacade calls to the NGA ad SDK through one shared instance. onCreate
 * reads an app id from SdkConfig, starts the NGA SDK, and builds one UCInsertAd for each
 * configured full-screen placement and one UCVideoAd for each video placement, keyed by place id
 * so that showFullAd and showRewardAd can find them later. Payments go through a busy flag and a
 * SharedPreferences file of "feeId:requestId" keys; each result callback clears the key and the
 * flag and notifies the builder's listener. Banner calls toggle one tagged container on the decor
 * view, and onQuit posts a confirmation dialog. onCreate must run before pay or any ad call,
 * because it sets builder and appId.
 */
package com.support.module.uc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.SdkFacade;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UcFacade implements SdkFacade {
    private static final String TAG = UcFacade.class.getName();
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";
    /**
     * Eagerly created and returned by Instance(); the private constructor keeps it the only
     * instance.
     */
    private static final UcFacade _instance = new UcFacade();

    /**
     * Returned as-is by me(); nothing in this class writes to it, so callers get an empty object
     * unless they fill it themselves.
     */
    private final JSONObject _me = new JSONObject();

    private boolean _enabled = false;
    /**
     * Set by pay() and reset by every onPay* callback; while it is true, a second pay() is
     * answered with a cancel for the new fee.
     */
    private boolean isPaying = false;    //true说明当前支付接口没有回调或者没有调用
    private boolean _isLogin = false;

    /**
     * Saved in onCreate; the onPay* methods read its paymentResultListener, so they throw
     * NullPointerException if they run before onCreate.
     */
    private AndroidSdk.Builder builder;

    /**
     * Filled in onCreate from the "ucappid" field of the "data" config and passed both to the NGA
     * init and to every ad object; if the field is absent, optString gives an empty string.
     */
    private static String appId;

    /**
     * Keyed by place id; a later put with the same id replaces the earlier ad object.
     */
    private static Map<String, UCInsertAd> interstitialAdManagerMap = new HashMap<>();
    private static Map<String, UCVideoAd> rewardedVideoAdManagerMap = new HashMap<>();

    private UcFacade() {
    }

    /**
     * 初始化
     * @param activity
     */
    private void initSdk(Activity activity, NGASDK.InitCallback initCallback){
        NGASDK ngasdk = NGASDKFactory.getNGASDK(); //获取SDK 实例
        Map<String, Object> initParams = new HashMap<String, Object>();
        SdkLog.log("initialize uc appid: " + appId);
        initParams.put("appId", appId);
        initParams.put("debugMode", true); //是否开启日志调试信息
        // The result arrives through initCallback; onCreate goes on to build the ad objects right
        // after this call, without waiting for success or fail.
        ngasdk.init(activity, initParams, initCallback);//初始化SDK
    }

    @Override
    public void onCreate(Activity context, JSONObject data, AndroidSdk.Builder builder) {

        this.builder = builder;
        SdkLog.log("UcFacade OnCreate called");

        // Must be set before initSdk and the ad builders, which all read appId.
        appId = SdkConfig.config().getConf("data").optString("ucappid");
        initSdk(context, new NGASDK.InitCallback() {
            @Override
            public void success() {
                SdkLog.log("NGASDK initialize success");
            }

            @Override
            public void fail(Throwable e) {
                SdkLog.log("NSDK initialized failed" + e.getMessage());
                e.printStackTrace();
            }
        });

        // 创建广告对象
        for (SdkConfig.AdEntity entity : SdkConfig.config().fulls.values()) {
            // An AdEntity can list several placements, and each placement id gets its own ad
            // object.
            for (SdkConfig.AdEntity.PlacementEntity placementEntity : entity.ads) {
                buildAndLoadFullAd(placementEntity.placeId);
            }
        }

        for (SdkConfig.AdEntity entity : SdkConfig.config().videos.values()) {
            for (SdkConfig.AdEntity.PlacementEntity placementEntity : entity.ads) {
                loadAndBuildRewardVideoAd(placementEntity.placeId);
            }
        }
    }

    // 创建插屏广告对象
    private void buildAndLoadFullAd(String placeId) {
        // Only constructs and registers the object; this method does not load any ad content.
        UCInsertAd interstitialAdManager = new UCInsertAd(appId, placeId);
        interstitialAdManagerMap.put(placeId, interstitialAdManager);

    }

    // 创建激励视频对象
    private void loadAndBuildRewardVideoAd(String placeId) {
        UCVideoAd videoAd = new UCVideoAd(appId, placeId);
        rewardedVideoAdManagerMap.put(placeId, videoAd);
    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void login(UserCenterListener listener) {
        SdkLog.log("game login: begin");
    }

    @Override
    public void logout() {
        _isLogin = false;
    }

    @Override
    public boolean isLogin() {
        return _isLogin;
    }

    public JSONObject me() {
        return _me;
    }

    @Override
    public void query(int feeId) {
        // Becomes true once a pending entry is visited without breaking out of the loop; it is
        // used only to log the case with nothing to check.
        boolean checkDelay = false;
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(
                UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);

        // Keys have the form "feeId:requestId", as written by addRequestIdToCache, and hold false
        // while the request is unchecked.
        Map<String, ?> requests = sp.getAll();
        for (Map.Entry<String, ?> request : requests.entrySet()) {
            if (request == null) {
                continue;
            }

            Object value = request.getValue();
            if (value == null) {
                continue;
            }

            if (!(value instanceof Boolean)) {
                continue;
            }

            // Entries stored as true count as already checked, so only false values are pending.
            if (((Boolean) value)) {
                continue;
            }

            // Example: key "12:abc" splits into fee 12 and request id "abc"; a key without a
            // numeric prefix throws NumberFormatException here.
            String[] items = request.getKey().split(":");
            int fee = Integer.parseInt(items[0]);
            // A negative feeId re-queries every pending request; a non-negative one queries only
            // the first matching entry and then stops.
            if (feeId < 0) {
                query(fee, items[1]);
            } else if (feeId == fee) {
                query(fee, items[1]);
                break;
            }
            checkDelay = true;
        }

        if (!checkDelay) {
            SdkLog.log("Process query: no pay to check");
        }
    }

    private void query(int feeId, String param) {

    }

    private void addRequestIdToCache(int feeId, String requestId) {
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(
                UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // Stores false so that query() treats this request as pending until removeCacheRequestId
        // deletes it.
        sp.edit().putBoolean(feeId + ":" + requestId, false).commit();
        sp.edit().commit();
    }

    private void removeCacheRequestId(int feeId, String requestId) {
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(
                UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // The key is built by string concatenation, so a null requestId becomes "12:null" for fee
        // 12; the pay callbacks in this class pass null.
        sp.edit().remove(feeId + ":" + requestId).commit();
        sp.edit().commit();
    }


    @Override
    public int pay(int feeId) {
        // Unknown fee ids are rejected before the busy flag is touched, so they cannot block later
        // payments.
        if (!SdkConfig.config().payment.fees.containsKey(String.valueOf(feeId))) {
            return -1;
        }
        try {
            if (isPaying) {
                // onPayCancel also clears isPaying, so the call after this one is not blocked.
                onPayCancel(feeId, null);
                SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + feeId);
                return -1;
            }
            isPaying = true;
            if (SdkConfig.config().payment != null && SdkConfig.config().payment.fees.containsKey(String.valueOf(feeId))) {
                SdkConfig.PaymentEntity.FeeEntity fee = SdkConfig.config().payment.fees.get(String.valueOf(feeId));
                return -1;
            } else {
                onPayFailure(feeId, null, -1);
                SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + feeId);
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPayFailure(feeId, null, -2);
        }
        return -1;
    }


    private void onPayCancel(int feeId, String requestId) {
        // The listener is optional; the cache entry is removed and the flag is reset whether or
        // not it is set.
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(feeId);
            SdkLog.log("[pay] 提交支付取消！" + feeId);
        }
        isPaying = false;
        this.removeCacheRequestId(feeId, requestId);
    }

    /**
     * Failure codes used in this class: -1 for a fee without data and -2 for an exception inside
     * pay().
     */
    private void onPayFailure(int feeId, String requestId, int errorCode) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(feeId);
            String msg = "[pay] 提交支付失败！" + feeId + ", errorCode = " + errorCode;
            SdkLog.log(msg);
            Log.e("pay", msg);
        }
        this.removeCacheRequestId(feeId, requestId);
        isPaying = false;
    }

    private void onPaySuccess(int feeId, String requestId) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentSuccess(feeId);
            SdkLog.log("[pay] 提交支付成功！" + feeId);
        }
        this.removeCacheRequestId(feeId, requestId);
        isPaying = false;
    }

    @Override
    public void track(String eventName) {

    }

    @Override
    public void track(String eventName, String momentText) {

    }

    @Override
    public void track(String eventName, String userId, String levelId, int averageScore) {

    }

    @Override
    public void track(String eventName, Map<String, Object> fullLevelData) {

    }

    public void destroy() {
        // Kills the current process at once, without finishing activities or calling any lifecycle
        // callbacks.
        Process.killProcess(Process.myPid());
    }

    public boolean hasEnabled() {
        return _enabled;
    }

    @Override
    public void showBanner(String adId,int placement) {
        Activity activity = SdkEnv.getActivity();
        FrameLayout view = (FrameLayout) activity.getWindow().getDecorView();
        // banner view 位置，默认底部
        int gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // Placement codes: 1 is top-left, 2 bottom-left, 3 top-center, 5 center, 6 top-right and 7
        // bottom-right; 4 and any other value keep bottom-center.
        switch (placement) {
            case 1:
                gravity = Gravity.TOP|Gravity.LEFT;
                break;

            case 2:
                gravity = Gravity.BOTTOM|Gravity.LEFT;
                break;
            case 3:
                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                break;

            case 5:
                gravity = Gravity.CENTER;
                break;
            case 6:
                gravity = Gravity.TOP|Gravity.RIGHT;
                break;
            case 7:
                gravity = Gravity.BOTTOM|Gravity.RIGHT;
                break;
            default:
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);

        // The tag lets showBanner and closeBanner find the same container on the decor view, so
        // repeated calls reuse one container instead of adding new ones.
        ViewGroup adBanner = view.findViewWithTag("ad_banner");
        if (adBanner == null) {
            adBanner = new FrameLayout(activity);
            adBanner.setTag("ad_banner");
            view.addView(adBanner,layoutParams);
        } else {
            // An existing container is made visible again and moved to the newly computed gravity.
            adBanner.setVisibility(View.VISIBLE);
            adBanner.setLayoutParams(layoutParams);
        }

    }

    /**
     * 显示插屏
     * @param adId
     */
    @Override
    public void showFullAd(String adId, AdListener listener) {
        // adId must be a place id that onCreate registered; an unknown id is ignored, and the
        // listener is neither stored nor called.
        UCInsertAd interstitialAdManager = interstitialAdManagerMap.get(adId);
        if (interstitialAdManager != null) {
            interstitialAdManager.setListener(listener);
            interstitialAdManager.show();
        }
    }

    /**
     * 激励视频
     * @param adId
     * @param listener
     */
    @Override
    public void showRewardAd(String adId, AdListener listener) {
        // Lookup works as in showFullAd: only place ids from the video config registered in
        // onCreate are found, and others do nothing.
        UCVideoAd videoAd = rewardedVideoAdManagerMap.get(adId);
        if (videoAd != null) {
            videoAd.setListener(listener);
            videoAd.show();
        }
    }

    @Override
    public void loadFullAd(String adId, AdListener listener) {

    }

    public void showNativeBanner(String adId, int placement, int style) {

    }

    public void closeBanner() {
        Activity activity = SdkEnv.getActivity();
        FrameLayout view = (FrameLayout) activity.getWindow().getDecorView();
        ViewGroup adBanner = view.findViewWithTag("ad_banner");
        if (adBanner != null) {
            // INVISIBLE keeps the container attached and in the layout, so the next showBanner
            // finds it by tag and shows it again.
            adBanner.setVisibility(View.INVISIBLE);
        }
    }

    public void closeNativeBanner(String adId) {
    }

    public void savePlayerInfo(String userId, String serverId, String id, String charName) {

    }

    @Override
    public void pauseGame() {

    }

    @Override
    public void onQuit() {
        // The dialog is built inside the posted Runnable, so the activity is fetched when it runs,
        // not when onQuit is called.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder gameQuitBuilder = new AlertDialog.Builder(SdkEnv.getActivity());
                gameQuitBuilder.setTitle("退出").setMessage("确认退出游戏吗?").setPositiveButton("好的", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exits the JVM with status 0; the negative button only dismisses the
                        // dialog and the game goes on.
                        System.exit(0);
                    }
                }).setNegativeButton("再玩会", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                gameQuitBuilder.show();
            }
        });
    }

    @Override
    public void sdkInitialized(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    private void initPayment() {
    }
    public void onDestroy() {

    }

    /**
     * Accessor for the shared instance; every caller gets the same object and its state.
     */
    public static UcFacade Instance() {
        return _instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
    }
}
