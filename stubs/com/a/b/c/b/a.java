package com.a.b.c.b;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.IUser;

/**
 * Stand-in for a channel's user adapter (type 1), loaded by XXPluginFactory.initPlugin. A
 * channel's sign-in is not rebuilt here: login answers that the player cancelled it; logout and
 * exit are confirmed; the rest is logged (tag ChannelUser).
 */
public class a implements IUser {
    private static final String TAG = "ChannelUser";
    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        XxConnectSDK.getInstance().onLoginResult(XxSDKCallBack.CANCEL, "channel login cancelled", null);
    }

    @Override
    public void logout() {
        XxConnectSDK.getInstance().onLogoutResult(XxSDKCallBack.SUCCESS, "channel logout");
    }

    @Override
    public void exit() {
        XxConnectSDK.getInstance().onExitResult(activity, XxSDKCallBack.SUCCESS, "channel exit");
    }

    @Override
    public void submitExtraData(XXUserExtraData extraData) {
        Log.i(TAG, "submitExtraData " + extraData.getDataType() + " " + extraData.getRoleID());
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
