/*
 * Payment outcomes reported to the game, each carrying the fee id passed to pay.
 */
package com.android.client;

public interface PaymentResultListener {
    void onPaymentSuccess(int feeId);

    void onPaymentFail(int feeId);

    void onPaymentCanceled(int feeId);
}
