/*
 * One owned purchase reported by a back end. PaymentManager reads only its product.
 */
package com.jalvono.adv.pay;

public class PurchasedData {
    public Product product;
    public String purchaseToken;
    public long purchaseTime;
    public int purchaseState;
}
