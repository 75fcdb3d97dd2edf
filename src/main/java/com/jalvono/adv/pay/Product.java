/*
 * Catalogue of ad-removal products. Each one is tied to a store product id, a one-time or
 * subscription type, a subscription period and an active flag.
 */
package com.jalvono.adv.pay;

public enum Product {
    /**
     * ADRemoveForever is the only in-app entry and the only one with no subscription period.
     */
    ADRemoveForever(ProductType.InApp, null, "remove_advertisement", true),
    ADRemoveOneMonth(ProductType.Subscription, SubscriptionType.OneMonth, "remove_advertisement_monthly", true),
    ADRemoveSixMonth(ProductType.Subscription, SubscriptionType.HalfYear, "remove_advertisement_per_half_year", false),
    ADRemoveOneYear(ProductType.Subscription, SubscriptionType.OneYear, "remove_advertisement_yearly", true);


    private ProductType mProductType;
    private SubscriptionType mSubscriptionType;
    private String mProductId;
    private boolean mActive;

    Product(ProductType productType, SubscriptionType subscriptionType, String productId, boolean active) {
        mProductType = productType;
        mSubscriptionType = subscriptionType;
        mProductId = productId;
        mActive = active;
    }

    public ProductType getProductType() {
        return mProductType;
    }

    public SubscriptionType getSubscriptionType() {
        return mSubscriptionType;
    }

    /**
     * Based on the subscription period rather than ProductType, so it is false only for
     * ADRemoveForever.
     */
    public boolean isSubscription() {
        return mSubscriptionType != null;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Linear search over the constants. An unknown or null id returns null, because equals never
     * matches null.
     */
    public static Product fromProductId(String productId) {
        Product[] productList = values();
        for (Product p : productList) {
            if (p.getProductId().equals(productId)) {
                return p;
            }
        }
        return null;
    }
}
