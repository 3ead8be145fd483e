package com.a.b.c.b;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.IPay;

/**
 * Stand-in for a channel's pay adapter (type 2), loaded by XXPluginFactory.initPlugin. It is
 * billing, so it never takes money: every payment is cancelled.
 */
public class b implements IPay {

    public b(Activity activity) {
    }

    @Override
    public void pay(XXPayParams params) {
        XxConnectSDK.getInstance().onPayResult(XxSDKCallBack.CANCEL, "channel pay cancelled: " + params.getPrice());
    }
}
