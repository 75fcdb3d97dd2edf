/*
 * Checks that a null payment argument makes PaymentManager answer BillingNotSupport with null
 * details and show the not-supported toast, while an ad removal bought earlier stays in force. The
 * manager singleton is cleared before and after, so init runs as it does on a new start.
 */
package com.jalvono.adv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvono.adv.R;
import com.jalvono.common.BaseApplication;
import com.jalvono.odocut.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    @Test
    public void nullPaymentReportsBillingUnsupportedAndKeepsStoredAdRemoval() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // Stored before init so the restarted manager must read it back.
        app.setHasADRemoveBought(true);
        // A new start, as MainApplication.onCreate does it.
        TestSupport.resetSingleton(PaymentManager.class);
        PaymentManager manager = PaymentManager.getInstance();
        manager.init(app);
        try {
            final List<Object> answer = new ArrayList<>();
            manager.getSkuDetailData(null, new SkuDetailListener() {
                @Override
                public void onSkuDetailUpdated(PaymentResult result, List<SkuDetailData> skuDetails) {
                    answer.add(result);
                    answer.add(skuDetails);
                }
            });
            // Runs the callback and the toast, which are posted to the main looper.
            TestSupport.idleMain();
            assertEquals(2, answer.size());
            assertEquals(PaymentResult.BillingNotSupport, answer.get(0));
            assertNull(answer.get(1));
            assertEquals(app.getString(R.string.payment_not_support), ShadowToast.getTextOfLatestToast());

            assertTrue(manager.hasBoughtADRemove().getValue());
            // getPaymentInfo reports 1 while the stored purchase holds.
            assertEquals(1, manager.getPaymentInfo());
        } finally {
            TestSupport.resetSingleton(PaymentManager.class);
        }
    }
}
