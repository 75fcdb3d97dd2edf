/*
 * Kind of store product: a one-time in-app purchase or a recurring subscription.
 */
package com.jalvono.adv.pay;

public enum ProductType {
    InApp,
    Subscription
}
