package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPayParams;

/**
 * A channel's pay plugin (type 2 in xinxin_plugin_config.xml). Its result goes back through
 * XxConnectSDK.onPayResult.
 */
public interface IPay {
	void pay(XXPayParams params);
}
