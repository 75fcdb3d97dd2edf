/*
 * Process-wide singleton that fronts a Payment back end and tracks whether an ad-removal product
 * is owned. init(Context) takes effect once: it seeds the ad-removal LiveData from the
 * application's stored flag and keeps the back end unless its service is NotAvailable. initPayment
 * then starts the back end once, using an activity. The back end reports through the
 * InternalPaymentListener methods, which update the LiveData and the stored flag together and pass
 * purchase outcomes to every registered PurchaseListener.
 */
package com.jalvono.adv.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvono.adv.R;
import com.jalvono.common.BaseApplication;
import com.jalvono.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PaymentManager implements InternalPaymentListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PaymentManager sInstance = null;

    /**
     * Bit in the value from getPaymentInfo that marks ad removal as bought.
     */
    private static final int MASK_AD = 1;

    /**
     * Exclusive bounds for isPaymentRequestCode. The codes between them are set aside for payment
     * activities.
     */
    private static final int REQUEST_CODE_START = 8000;
    static final int REQUEST_CODE_HANDLE_ERROR = 8001;
    static final int REQUEST_CODE_LOGIN = 8002;
    static final int REQUEST_CODE_BUY = 8003;
    static final int REQUEST_CODE_SIGN_AGREEMENT = 8004;
    private static final int REQUEST_CODE_END = 8100;

    private Context mContext;

    private Payment mPayment;
    private MutableLiveData<Boolean> mHasBoughtADRemove = new MutableLiveData<>();

    /**
     * A set, so adding the same listener twice registers it only once.
     */
    private HashSet<PurchaseListener> mPurchaseListeners;
    private boolean mHasPaymentInited = false;

    public static PaymentManager getInstance() {
        if (sInstance == null) {
            synchronized (PaymentManager.class) {
                if (sInstance == null) {
                    sInstance = new PaymentManager();
                }
            }
        }
        return sInstance;
    }

    private PaymentManager() {
        mPurchaseListeners = new HashSet<>();
    }

    public void init(Context context) {
        // Only the first call takes effect. Later calls with another Context are ignored.
        if (mContext == null) {
            mContext = context;
            mHasBoughtADRemove.setValue(BaseApplication.getInstance().hasADRemoveBought());

            Payment payment = PaymentFactory.createPayment(context);
            if (payment != null && isPaymentSupport(payment)) {
                mPayment = payment;
                mPayment.setPaymentListener(this);
            }
        }
    }

    public void initPayment(Activity activity) {
        // The flag is set before init runs, so a second activity calling in does not start the
        // back end again.
        if (isSupportPayment() && !mHasPaymentInited) {
            mHasPaymentInited = true;
            mPayment.init(activity);
        }
    }

    private boolean isPaymentSupport(Payment payment) {
        // No activity exists here, so null is passed. AvailableButInError still counts as
        // supported, even though AbsPaymentImpl.init will then skip preparation.
        PaymentServiceAvailability availability = payment.isServiceAvailable(null);
        return availability != PaymentServiceAvailability.NotAvailable;
    }

    public boolean isSupportPayment() {
        return mPayment != null;
    }

    public void onActivityPaymentResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPayment != null && isPaymentRequestCode(requestCode)) {
            mPayment.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Packs ownership flags into bits. If ad removal is bought the result is 1, through MASK_AD;
     * otherwise it is 0.
     */
    public int getPaymentInfo() {
        int info = 0;

        if (mHasBoughtADRemove.getValue()) {
            info |= MASK_AD;
        }

        return info;
    }

    public void addPurchaseListener(PurchaseListener listener) {
        mPurchaseListeners.add(listener);
    }

    public void removePurchaseListener(PurchaseListener listener) {
        mPurchaseListeners.remove(listener);
    }

    private void notifyPurchaseResult(PaymentResult result, Product product) {
        for (PurchaseListener listener : mPurchaseListeners) {
            listener.onProductPurchased(result, product);
        }
    }

    public void getSkuDetailData(Activity activity, final SkuDetailListener listener) {
        if (isSupportPayment()) {
            mPayment.getSkuDetail(activity, new PaymentActionListener() {
                @Override
                public void onPaymentActionResult(PaymentResult result, Object data) {
                    // A failure shows a toast, but the listener is still called with whatever data
                    // the back end passed.
                    if (result != PaymentResult.Successful) {
                        showErrorToast(result);
                    }
                    listener.onSkuDetailUpdated(result, (List<SkuDetailData>) data);
                }
            });
        } else {
            // Without a back end, the listener still receives a BillingNotSupport result and a
            // null list.
            showErrorToast(PaymentResult.BillingNotSupport);
            listener.onSkuDetailUpdated(PaymentResult.BillingNotSupport, null);
        }
    }

    public void showManageSubscription(Activity activity, int requestCode) {
        if (isSupportPayment()) {
            mPayment.showManageSubscription(activity, requestCode);
        } else {
            showErrorToast(PaymentResult.BillingNotSupport);
        }
    }

    public void buyProduct(Activity activity, SkuDetailData data) {
        mPayment.purchaseProduct(activity, data);
    }

    public LiveData<Boolean> hasBoughtADRemove() {
        return mHasBoughtADRemove;
    }

    @Override
    public void onPurchasedInfoUpdated(ArrayList<PurchasedData> purchasedDataArray) {
        // Rebuilds the ad-removal state from the full purchase list. A null or empty list, or a
        // list with no ad-removal product, sets the state to false.
        boolean adRemove = false;

        if (purchasedDataArray != null && !purchasedDataArray.isEmpty()) {
            for (PurchasedData data : purchasedDataArray) {
                if (isADRemove(data.product)) {
                    adRemove = true;
                }
            }
        }

        notifyADRemove(adRemove);
    }

    @Override
    public void onPurchaseProductFinished(PaymentResult result, Product product) {
        // Listeners hear every outcome, failures included, before any toast appears.
        notifyPurchaseResult(result, product);
        // A successful purchase can only turn ad removal on. Turning it off is left to
        // onPurchasedInfoUpdated.
        if (result == PaymentResult.Successful && isADRemove(product)) {
            notifyADRemove(true);
        }

        if (result != PaymentResult.Successful) {
            showErrorToast(result);
        }
    }

    private void showErrorToast(PaymentResult paymentResult) {
        // Results without their own case, such as NotLogin, NotSignAgreement and Unknown, share
        // the generic error message.
        switch (paymentResult) {
            case ServiceNotAvailable:
            case BillingNotSupport:
                ToastUtil.getInstance().showShortToast(R.string.payment_not_support);
                break;
            case NetError:
                ToastUtil.getInstance().showShortToast(R.string.error_check_phone_network);
                break;
            case Canceled:
                ToastUtil.getInstance().showShortToast(R.string.cancel_payment);
                break;
            case NeedHandlerError:
                ToastUtil.getInstance().showShortToast(R.string.handle_payment_error);
                break;
            default:
                ToastUtil.getInstance().showShortToast(R.string.error_unknown);
        }
    }

    private void notifyADRemove(boolean adRemove) {
        // Skipping the write when the value is unchanged avoids waking LiveData observers and
        // rewriting the stored flag for nothing.
        if (mHasBoughtADRemove.getValue() != adRemove) {
            mHasBoughtADRemove.setValue(adRemove);
            BaseApplication.getInstance().setHasADRemoveBought(adRemove);
        }
    }

    private boolean isADRemove(Product product) {
        // All four current Product constants are listed here, so each of them returns true. The
        // default case returns false for any other constant.
        switch (product) {
            case ADRemoveForever:
            case ADRemoveOneMonth:
            case ADRemoveSixMonth:
            case ADRemoveOneYear:
                return true;

            default:
                return false;
        }
    }

    public static boolean isPaymentRequestCode(int requestCode) {
        // Both bounds are excluded: 8000 and 8100 fail, while 8001 to 8099 pass, including 8003
        // for buying.
        return requestCode > REQUEST_CODE_START && requestCode < REQUEST_CODE_END;
    }
}
