/*
 * Base for Payment back ends that joins a service-specific prepare step and purchase refresh to
 * one InternalPaymentListener. init checks that the service is available, runs prepare, then runs
 * refreshPurchasedInfo, and passes any purchase list to the listener through notifyPurchasedInfo.
 * Subclasses report purchase outcomes with notifyPurchaseResult. That method sends the shared
 * mProduct field, so subclasses set mProduct before they report.
 */
package com.jalvono.adv.pay;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class AbsPaymentImpl implements Payment {

    final Logger mLogger = Logger.getLogger(getClass());

    final Context mContext;
    Product mProduct;
    boolean mPrepared = false;
    /**
     * Stays null until setPaymentListener is called. Both notify methods skip delivery while it is
     * null, so any results that arrive earlier are lost.
     */
    private InternalPaymentListener mPurchaseListener;

    AbsPaymentImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void setPaymentListener(InternalPaymentListener listener) {
        this.mPurchaseListener = listener;
    }

    @Override
    public void init(Activity activity) {
        // Only a fully Available service starts preparation. AvailableButInError and NotAvailable
        // end init here with no callback at all.
        PaymentServiceAvailability availability = isServiceAvailable(null);
        if (availability != PaymentServiceAvailability.Available) {
            return;
        }
        prepare(activity, false, new PrepareListener() {
            @Override
            public void onPrepared(PaymentResult result) {
                if (result == PaymentResult.Successful) {
                    // The refresh runs only after a successful prepare, so it always works on a
                    // prepared service.
                    refreshPurchasedInfo(activity, false, new PaymentActionListener() {
                        @Override
                        public void onPaymentActionResult(PaymentResult result, Object data) {
                            if (result == PaymentResult.Successful && data != null) {
                                // The action result carries a plain Object, so this cast depends
                                // on refreshPurchasedInfo passing an ArrayList of PurchasedData on
                                // success.
                                notifyPurchasedInfo((ArrayList<PurchasedData>) data);
                            }
                        }
                    });
                }
            }
        });
    }

    void notifyPurchasedInfo(ArrayList<PurchasedData> purchasedDatas) {
        if (mPurchaseListener != null) {
            mPurchaseListener.onPurchasedInfoUpdated(purchasedDatas);
        }
    }

    void notifyPurchaseResult(PaymentResult result) {
        mLogger.debug("notifyPurchaseResult:" + result);
        if (mPurchaseListener != null) {
            mPurchaseListener.onPurchaseProductFinished(result, mProduct);
        }
    }

    abstract void prepare(Activity activity, boolean force, PrepareListener listener);

    abstract void refreshPurchasedInfo(Activity activity, boolean force, PaymentActionListener listener);

    interface PrepareListener {
        void onPrepared(PaymentResult result);
    }
}
