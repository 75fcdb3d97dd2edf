/*
 * Generic callback for asynchronous payment actions. Callers cast data to a List of SkuDetailData
 * for detail lookups and to an ArrayList of PurchasedData for purchase refreshes.
 */
package com.jalvono.adv.pay;

interface PaymentActionListener {
    void onPaymentActionResult(PaymentResult result, Object data);
}
