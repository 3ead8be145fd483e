package com.zennolio.alipay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Says whether the Alipay app is on the device; without it the pay client pays in its own page.
 */
public class XxMobileSecurePayHelper {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public XxMobileSecurePayHelper(Context context) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        Log.i("XxMobileSecurePayHelper", "alipay app installed:" + installed);
    }
}
