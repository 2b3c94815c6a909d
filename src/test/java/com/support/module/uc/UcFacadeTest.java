/*
 * Checks UcFacade end to end on a Robolectric activity. Each test restarts the SDK and drives one
 * job through UcFacade.Instance(). It then asserts on what the game would hear, collected in order
 * in heard, or on the SdkLog lines, views, dialogs and process state left behind. Ad callbacks are
 * expected to have arrived by the time a show call returns, so assertions follow the calls
 * directly.
 */
package com.support.module.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UcFacadeTest {
    /**
     * A new list for each test, since JUnit builds a fresh instance per test method; payment and
     * ad callbacks both append to it.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private UcFacade uc;

    /**
     * Records only the kind of event; onAdFailed drops its reason.
     */
    private final AdListener adListener = new AdListener() {
        public void onAdShow() { heard.add("shown"); }
        public void onAdReward() { heard.add("reward"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdFailed(String reason) { heard.add("failed"); }
    };

    /**
     * Runs before every test, so AndroidSdk.onCreate is called again each time with a new
     * activity.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setPaymentResultListener(new PaymentResultListener() {
            public void onPaymentSuccess(int feeId) { heard.add("paid " + feeId); }
            public void onPaymentFail(int feeId) { heard.add("pay failed " + feeId); }
            public void onPaymentCanceled(int feeId) { heard.add("canceled " + feeId); }
        }));
        uc = UcFacade.Instance();
    }

    /**
     * Counts SdkLog entries whose message starts with the prefix, so messages with trailing detail
     * still match.
     */
    private long logged(String message) {
        return ShadowLog.getLogsForTag("SdkLog").stream().filter(item -> item.msg.startsWith(message)).count();
    }

    @Test
    public void startInitialisesTheAdSdkWithTheConfiguredAppId() {
        assertEquals(1, logged("initialize uc appid: 1000001"));
        assertEquals(1, logged("NGASDK initialize success"));
    }

    @Test
    public void emptyAppIdFailsInitAndTheAdsThenFail() throws Exception {
        JSONObject data = SdkConfig.config().getConf("data");
        String appId = data.optString("ucappid");
        try {
            data.put("ucappid", "");
            // Starts again with no payment listener; init is expected to fail and the interstitial
            // to report failed instead of showing.
            AndroidSdk.onCreate(activity, new AndroidSdk.Builder());
            assertEquals(1, logged("NSDK initialized failed"));
            uc.showFullAd("uc_full_1", adListener);
            assertEquals(List.of("failed"), heard);
        } finally {
            data.put("ucappid", appId);
        }
    }

    @Test
    public void interstitialIsShownThenClosedAndAnUnknownPlaceIdDoesNothing() {
        // An unknown ad id is expected to produce no callback at all, not even failed.
        uc.showFullAd("unknown", adListener);
        assertTrue(heard.isEmpty());
        uc.showFullAd("uc_full_1", adListener);
        assertEquals(List.of("shown", "closed"), heard);
    }

    @Test
    public void rewardVideoIsShownRewardedThenClosed() {
        uc.showRewardAd("uc_video_1", adListener);
        assertEquals(List.of("shown", "reward", "closed"), heard);
    }

    @Test
    public void bannerContainerIsPlacedReusedAndHidden() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        uc.showBanner("banner", 1);
        View banner = decor.findViewWithTag("ad_banner");
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        uc.closeBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        uc.showBanner("banner", 4);
        assertSame(banner, decor.findViewWithTag("ad_banner"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void payRefusesUnknownFeesAndCancelsASecondPayWhileOneIsOpen() {
        assertEquals(-1, uc.pay(99));
        uc.pay(1);
        assertTrue(heard.isEmpty());
        uc.pay(1);
        assertEquals(List.of("canceled 1"), heard);
    }

    @Test
    public void queryWalksThePendingRequestIds() {
        uc.query(-1);
        assertEquals(1, logged("Process query: no pay to check"));
        activity.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit()
                .putBoolean("3:ab12", false).putBoolean("4:cd34", true).commit();
        uc.query(-1);
        assertEquals(1, logged("Process query: no pay to check"));
    }

    @Test
    public void loginLogsItsStartAndLogoutClearsTheState() {
        uc.login(null);
        assertEquals(1, logged("game login: begin"));
        uc.logout();
        assertFalse(uc.isLogin());
        assertNotNull(uc.me());
    }

    @Test
    public void quitAsksToConfirmAndStayingDismisses() {
        uc.onQuit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("好的", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void destroyEndsTheProcess() {
        // ShadowProcess records the kill instead of ending the test process.
        uc.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
