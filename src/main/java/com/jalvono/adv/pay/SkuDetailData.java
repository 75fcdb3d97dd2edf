/*
 * Display and price details for one store product. Because it is Serializable, it can travel in
 * Intent extras or Bundles.
 */
package com.jalvono.adv.pay;

import java.io.Serializable;

public class SkuDetailData implements Serializable {
    public Product product;
    public String productDesc;
    public String productName;
    public String price;
    public String currency;
    public String originalPrice;
    public boolean hasBought;
    public String skuDetailsJson;
}
