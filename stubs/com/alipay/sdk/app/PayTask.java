package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client's pay call. It is billing, so it never takes money: an order
 * without a signature fails (4000), a signed one is cancelled by the player (6001).
 */
public class PayTask {
    /**
     * Stays false here; only a test sets it, to see the paid branch of the SDK.
     */
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Answers "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        if (!orderInfo.contains("&sign=\"") || orderInfo.contains("&sign=\"\"")) {
            return "resultStatus={4000};memo={订单未签名, 支付失败};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
