package com.zennolio.game.sdk.plugin;

import android.content.Intent;

import com.zennolio.game.sdk.XXUserExtraData;

/**
 * A channel's user plugin (type 1 in xinxin_plugin_config.xml). Its results go back through
 * XxConnectSDK's onLoginResult, onLogoutResult and onExitResult.
 */
public interface IUser {
	void login();

	void logout();

	void exit();

	void submitExtraData(XXUserExtraData extraData);

	void onStart();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onWindowFocusChanged(boolean hasFocus);
}
