/*
 * Public callback that PaymentManager calls for every purchase outcome, whether it succeeded or
 * not.
 */
package com.jalvono.adv.pay;

public interface PurchaseListener {
    void onProductPurchased(PaymentResult result, Product product);
}
