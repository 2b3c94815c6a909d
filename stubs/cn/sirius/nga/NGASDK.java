/*
 * Stand-in for the UC ad SDK, which no registry here serves. It shows no real ads: init succeeds
 * for a non-empty appId, a load for that appId is ready at once (an error before such an init),
 * and a show reports shown, then the reward for a video, then closed.
 */
package cn.sirius.nga;

import android.app.Activity;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable e);
    }

    public interface AdCallback {
        void onReady(Ad ad);

        void onShow();

        void onReward();

        void onClose();

        void onError(String message);
    }

    public static class Ad {
        private final boolean rewarded;
        private final AdCallback callback;

        Ad(boolean rewarded, AdCallback callback) {
            this.rewarded = rewarded;
            this.callback = callback;
        }

        public void show() {
            callback.onShow();
            if (rewarded) {
                callback.onReward();
            }
            callback.onClose();
        }
    }

    private String appId;

    NGASDK() {
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object id = params.get("appId");
        appId = id == null || id.toString().isEmpty() ? null : id.toString();
        if (appId == null) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            callback.success();
        }
    }

    public void loadAd(Activity activity, String appId, String placeId, boolean rewarded, AdCallback callback) {
        if (!appId.equals(this.appId)) {
            callback.onError("ad " + placeId + ": NGASDK is not initialized for appId " + appId);
        } else {
            callback.onReady(new Ad(rewarded, callback));
        }
    }
}
