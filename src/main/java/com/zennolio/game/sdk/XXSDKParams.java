package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer settings of xinxin_developer_config.properties.
 */
public class XXSDKParams {
	private Map<String, String> configs;

	public XXSDKParams(Map<String, String> configs) {
		this.configs = configs == null ? new HashMap<String, String>() : configs;
	}

	/**
	 * Null when the key is not in the config.
	 */
	public String getString(String key) {
		return configs.get(key);
	}
}
