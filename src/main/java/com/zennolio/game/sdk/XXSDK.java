package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.net.model.LoginReturn;

import java.io.FileNotFoundException;

public class XXSDK {
	private static XXSDK instance;

	private XXSDKParams developInfo;
	private Activity context;
	private LoginReturn user;

	private XXSDK() {
	}

	public static XXSDK getInstance() {
		if (instance == null)
			instance = new XXSDK();
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context context) {
		Log.i("xinxin", "XXSDK attachBaseContext " + context.getPackageName());
	}

	/**
	 * Reads the plugin list and the developer config, which decide the route taken by init.
	 */
	public void onAppCreate(Application application) {
		try {
			XXPluginFactory.getInstance().loadPluginInfo(application);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		developInfo = XXPluginFactory.getInstance().getSDKParams(application);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.i("xinxin", "XXSDK onAppConfigurationChanged orientation:" + newConfig.orientation);
	}

	public XXSDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * The game's Activity, handed to the channel plugins.
	 */
	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * The logged-in user, null before login and after logout.
	 */
	public LoginReturn getUser() {
		return user;
	}

	public void setUser(LoginReturn user) {
		this.user = user;
	}
}
