/*
 * Receives product details. skuDetails is null when billing is not supported.
 */
package com.jalvono.adv.pay;

import java.util.List;

public interface SkuDetailListener {
    void onSkuDetailUpdated(PaymentResult result, List<SkuDetailData> skuDetails);
}
