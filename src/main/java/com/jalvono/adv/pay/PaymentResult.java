/*
 * Outcome codes for payment actions. PaymentManager turns failures into toast messages for the
 * user.
 */
package com.jalvono.adv.pay;

public enum PaymentResult {
    Successful,
    Unknown,
    NetError,
    ServiceNotAvailable,
    BillingNotSupport,
    NotLogin,
    NotSignAgreement,
    Canceled,
    NeedHandlerError
}
