/*
 * Forwards the game's user calls and activity lifecycle events to the channel user plugin that
 * XXPluginFactory loads as type 1. The one shared instance holds that plugin, so init must run
 * before any other call has an effect. Until then, or when the factory returns null, every method
 * returns without doing anything and isSupport reports false.
 */
package com.zennolio.game.sdk.plugin;

import android.content.Intent;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXUserExtraData;

/**
 * Holds the channel user plugin; every call does nothing while none is loaded.
 */
public class XinxinUser {
	private static XinxinUser instance;
	private IUser userPlugin;

	private XinxinUser() {
	}

	public static XinxinUser getInstance() {
		if (instance == null)
			instance = new XinxinUser();
		return instance;
	}

	public void init() {
		// The cast expects the factory to return an IUser for type 1. A null result leaves every
		// later call a no-op.
		userPlugin = (IUser) XXPluginFactory.getInstance().initPlugin(1);
	}

	public boolean isSupport() {
		return userPlugin != null;
	}

	public void login() {
		if (userPlugin != null)
			userPlugin.login();
	}

	public void logout() {
		if (userPlugin != null)
			userPlugin.logout();
	}

	public void exit() {
		if (userPlugin != null)
			userPlugin.exit();
	}

	public void submitExtraData(XXUserExtraData extraData) {
		if (userPlugin != null)
			userPlugin.submitExtraData(extraData);
	}

	public void onStart() {
		if (userPlugin != null)
			userPlugin.onStart();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (userPlugin != null)
			userPlugin.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (userPlugin != null)
			userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (userPlugin != null)
			userPlugin.onWindowFocusChanged(hasFocus);
	}
}
