/*
 * Operations PaymentManager calls on a billing back end: listener setup, start-up, availability
 * check, activity-result routing, product detail lookup, subscription management and purchase.
 */
package com.jalvono.adv.pay;

import android.app.Activity;
import android.content.Intent;

public interface Payment {
    void setPaymentListener(InternalPaymentListener listener);

    void init(Activity activity);

    PaymentServiceAvailability isServiceAvailable(Activity activity);

    /**
     * When PaymentManager routes the call, only request codes that isPaymentRequestCode accepts
     * arrive here.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void getSkuDetail(Activity activity, PaymentActionListener listener);

    void showManageSubscription(Activity activity, int requestCode);

    void purchaseProduct(Activity activity, SkuDetailData data);

}
