package com.zennolio.game.sdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXPluginFactory;

/**
 * Reads the application's manifest meta-data.
 */
public class XXHttpUtils {

	/**
	 * Null when the key is missing.
	 */
	public static Object getObjectFromMateData(Context context, String key) {
		return XXPluginFactory.getInstance().getMetaData(context).get(key);
	}

	/**
	 * 0 when the key is missing or not an integer.
	 */
	public static int getIntFromMateData(Context context, String key) {
		return XXPluginFactory.getInstance().getMetaData(context).getInt(key);
	}

	/**
	 * False when the key is missing or not a boolean.
	 */
	public static boolean getBooleanFromMateData(Context context, String key) {
		return XXPluginFactory.getInstance().getMetaData(context).getBoolean(key);
	}
}
