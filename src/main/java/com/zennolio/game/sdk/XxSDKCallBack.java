package com.zennolio.game.sdk;

/**
 * How the SDK tells the game its results. Every code is SUCCESS, CANCEL or FAIL, the values of
 * the game side's PayCallbackStateCode.
 */
public interface XxSDKCallBack {
	int SUCCESS = 1;
	int CANCEL = 0;
	int FAIL = -1;

	void onInitResult(int code, String msg);

	/**
	 * On SUCCESS the account is ready: XxAPI.getUid, getAccountName and getSessionId.
	 */
	void onLoginResult(int code, String msg);

	void onLogoutResult(int code, String msg);

	void onPayResult(int code, String msg);

	void onExitResult(int code, String msg);
}
