package com.zennolio.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;

/**
 * Pays a signed order string with the Alipay client, which blocks, so off the main thread; the
 * result goes to XxConnectSDK.onPayResult on the main thread.
 */
public class XxMobileSecurePayer {

    public void pay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                final String status = getValue(result, "resultStatus");
                final String memo = getValue(result, "memo");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = "9000".equals(status) ? XxSDKCallBack.SUCCESS
                                : "6001".equals(status) ? XxSDKCallBack.CANCEL : XxSDKCallBack.FAIL;
                        XxConnectSDK.getInstance().onPayResult(code, memo);
                    }
                });
            }
        }).start();
    }

    /**
     * The value of key in "key={value};key={value}", or "" without it.
     */
    private static String getValue(String result, String key) {
        String prefix = key + "={";
        for (String part : result.split(";")) {
            if (part.startsWith(prefix) && part.endsWith("}")) {
                return part.substring(prefix.length(), part.length() - 1);
            }
        }
        return "";
    }
}
