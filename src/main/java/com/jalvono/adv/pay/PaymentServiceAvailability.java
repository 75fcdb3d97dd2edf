/*
 * Billing service state. NotAvailable makes PaymentManager drop the back end, and only Available
 * lets the back end prepare.
 */
package com.jalvono.adv.pay;

public enum PaymentServiceAvailability {
    NotAvailable,
    AvailableButInError,
    Available
}
