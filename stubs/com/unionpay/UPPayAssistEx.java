package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay client's pay call. It is billing, so it never takes money: the
 * player cancels ("cancel"), or "fail" without an order number. Like the client, it answers
 * through the activity's onActivityResult, extra "pay_result".
 */
public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    /**
     * Stays false here; only a test sets it, to see the paid branch of the SDK.
     */
    private static boolean paid = false;

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        final Intent data = new Intent().putExtra("pay_result",
                paid ? "success" : tn == null || tn.isEmpty() ? "fail" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }
}
