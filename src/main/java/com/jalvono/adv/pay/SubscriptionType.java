/*
 * Billing period of a subscription Product. In-app products have none.
 */
package com.jalvono.adv.pay;

public enum SubscriptionType {
    OneMonth,
    HalfYear,
    OneYear
}
