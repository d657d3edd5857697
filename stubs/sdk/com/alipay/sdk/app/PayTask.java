// Stand-in for the Alipay client SDK's PayTask (not served by any registry). There is no wallet here: every payment
// is answered unpaid (6001), the way the real client answers when the buyer leaves without paying. The answer comes
// from `cashier`, which only a test replaces.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public interface Cashier {
        String pay(String orderInfo);
    }

    public static Cashier cashier = new Cashier() {
        @Override
        public String pay(String orderInfo) {
            return "resultStatus={6001};memo={未支付};result={}";
        }
    };

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as the real one must be. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return cashier.pay(orderInfo);
    }
}
