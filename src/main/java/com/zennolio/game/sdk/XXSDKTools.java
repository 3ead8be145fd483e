/*
 * Reads config files from the app's assets, either as raw text or as properties. On an I/O error
 * it prints the stack trace and falls back: null for text, an empty map for properties.
 */
package com.zennolio.game.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XXSDKTools {

	/**
	 * Text of an asset file, or null when it cannot be read.
	 */
	public static String getAssetConfigs(Context context, String assetsPath) {
		try {
			InputStream in = context.getAssets().open(assetsPath);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Copies in 4 KB chunks until read returns -1, then decodes everything at once, so
				// a multi-byte UTF-8 character split across two chunks still decodes correctly.
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1)
					out.write(buffer, 0, len);
				return out.toString("UTF-8");
			} finally {
				// Closes the stream even when reading fails.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Key/value pairs of a properties asset; empty when it cannot be read.
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesPath) {
		Map<String, String> configs = new HashMap<String, String>();
		try {
			InputStream in = context.getAssets().open(assetsPropertiesPath);
			try {
				Properties prop = new Properties();
				prop.load(in);
				for (String key : prop.stringPropertyNames())
					configs.put(key, prop.getProperty(key));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Keys are only copied after load succeeds, so a failed open or load returns an empty
			// map, not a partial one.
			e.printStackTrace();
		}
		return configs;
	}
}
