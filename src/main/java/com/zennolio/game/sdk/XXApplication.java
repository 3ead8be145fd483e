/*
 * Connects the app's process lifecycle to the SDK. attachBaseContext, which Android calls before
 * onCreate, and configuration changes are passed to the XXSDK singleton. onCreate first registers
 * the crash handler with the application context and only then starts the SDK.
 */
package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class XXApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("xinxin", "application onAppCreate");
		XxCrashHandler crashHandler = XxCrashHandler.getInstance();  
	    //注册crashHandler  
		crashHandler.init(getApplicationContext());
	       	XXSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("xinxin", "application attachBaseContext");
		XXSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("xinxin", "application onConfigurationChanged");
		XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		Log.i("xinxin", "application onTerminate");
	}
}
