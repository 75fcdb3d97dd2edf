/*
 * Callbacks a Payment uses to report owned purchases, and the outcome of a single purchase, back
 * to PaymentManager.
 */
package com.jalvono.adv.pay;

import java.util.ArrayList;

interface InternalPaymentListener {
    void onPurchasedInfoUpdated(ArrayList<PurchasedData> purchasedDataArray);

    void onPurchaseProductFinished(PaymentResult result, Product product);
}
