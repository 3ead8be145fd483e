/*
 * Keeps the SDK's own login state. login saves the account name and session id through SPUtils but
 * keeps the user id only in memory, and logout clears all three. Because of that split, getAccount
 * and getSessionId still return the last login after a restart, while getUserID returns "" until
 * the next login. The class also holds the screen orientation that the dialogs read.
 */
package com.zennolio.gamesdk;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.utils.SPUtils;

/**
 * Xinxin's own account state: account and session id saved, user id for this run only.
 */
public class ControlCenter {
	private static final String ACCOUNT = "ACCOUNT";
	private static final String SESSIONID = "SESSIONID";

	private static ControlCenter mInstance;

	private String userID = "";
	/**
	 * Starts at auto, which BaseDialogFragment leaves untouched.
	 */
	private int screenOrientation = XxAPI.SCREEN_ORIENTATION_AUTO;

	private ControlCenter() {
	}

	public static ControlCenter getInstance() {
		if (mInstance == null) {
			mInstance = new ControlCenter();
		}
		return mInstance;
	}

	public void login(Context context, LoginReturn loginReturn) {
		userID = loginReturn.getUserID();
		SPUtils.put(context, ACCOUNT, loginReturn.getUsername());
		SPUtils.put(context, SESSIONID, loginReturn.getSessionid());
	}

	public void logout(Context context) {
		userID = "";
		SPUtils.put(context, ACCOUNT, "");
		SPUtils.put(context, SESSIONID, "");
	}

	public String getAccount(Context context) {
		return (String) SPUtils.get(context, ACCOUNT, "");
	}

	public String getSessionId(Context context) {
		return (String) SPUtils.get(context, SESSIONID, "");
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * XxAPI.SCREEN_ORIENTATION_PORTRAIT, _LANDSCAPE or _AUTO; each SDK dialog sets it when it opens.
	 */
	public void setScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}
}
