package com.zennolio.uppay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * Pays an order (tn) with the UnionPay client. Its result comes back through the activity's
 * onActivityResult, extra "pay_result": "success", "fail" or "cancel".
 */
public class UnionpayUtils {
    public static final String PAY_RESULT = "pay_result";

    /**
     * @param mode "00" production, "01" test
     */
    public static void pay(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
