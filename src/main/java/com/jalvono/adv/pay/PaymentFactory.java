/*
 * Supplies the Payment back end to PaymentManager.init. A null result leaves the manager with no
 * payment support.
 */
package com.jalvono.adv.pay;

import android.content.Context;

public class PaymentFactory {

    public static Payment createPayment(Context context) {
        return null;
    }
}
