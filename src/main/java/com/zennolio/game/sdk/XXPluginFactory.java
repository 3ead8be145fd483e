/*
 * Finds and creates the SDK's user and payment modules. A lazily created singleton keeps a map
 * from module type to the name declared in the xinxin_plugin_config.xml asset; loadPluginInfo
 * fills the map and isSupportPlugin queries it. initPlugin does not read that map: it loads a
 * fixed class per type by reflection and reports each lookup through SystemService. getMetaData
 * and getSDKParams read the manifest meta-data and the developer properties asset.
 */
package com.zennolio.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.zennolio.gamesdk.net.service.SystemService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("UseSparseArrays")
public class XXPluginFactory {
	private static XXPluginFactory instance;
	/**
	 * Keyed by numeric type (1 user, 2 payment), with the first attribute of the matching plugin
	 * element as the value; empty until loadPluginInfo runs.
	 */
	private Map<Integer, String> supportedPlugins;//支持的插件
	private XXPluginFactory(){
		supportedPlugins = new HashMap<Integer, String>();
	}
	/**
	 * Evaluates to "class com.zennolio.game.sdk.XXPluginFactory" and serves as the tag in server
	 * reports.
	 */
	private final String TAG = getClass().toString();
	
	/**
	 * Created on the first call; later calls return the same object, so the plugin map persists
	 * between callers.
	 */
	public static XXPluginFactory getInstance(){
		if(instance == null)
			instance = new XXPluginFactory();
		return instance;
	}

	/**
	 * 获取应用的meta-data(找不到时返回空Bundle)
	 * 
	 * @param context
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
		}
		// An unknown package and a manifest without meta-data both yield an empty Bundle, so this
		// method never returns null.
		return new Bundle();
	}
	
	/**
	 * 获取开发者信息
	 * 
	 * @param context
	 */
	public XXSDKParams getSDKParams(Context context) {
		return new XXSDKParams(XXSDKTools.getAssetPropConfig(context, "xinxin_developer_config.properties"));
	}
	
	/**
	 * 根据框架要求加载模块
	 * @param type    模块标识
	 *	初始化插件模块
	 *	1	//用户模块；
	 *	2	//计费模块
	 */
	public Object initPlugin(int type) {
		// Type 1 loads the user module and type 2 the payment module. Any other type leaves
		// pluginClass null, so the constructor call below fails inside its try block and null is
		// returned.
		Object plugin = null;
		Class pluginClass = null;
		if (type == 1) {
			try {
				pluginClass = Class.forName("com.a.b.c.b.a");
				SystemService.getInstance().upInfoToServerThread(TAG, "add com.a.b.c.b.a u sdkuser");
			} catch (ClassNotFoundException e) {
				SystemService.getInstance().upErrorToServerThread(TAG, getClass()
						+ ".initPlugin(initPPlugin(int type)):" + e.getMessage());
				e.printStackTrace();
				return plugin;
			}
		} else if (type == 2) {
			try {
				pluginClass = Class.forName("com.a.b.c.b.b");
				SystemService.getInstance().upInfoToServerThread(TAG, "add com.a.b.c.b.b is sdkpay");
			} catch (ClassNotFoundException e) {
				SystemService.getInstance().upErrorToServerThread(TAG, getClass()
						+ ".initPlugin(initPPlugin(int type)):" + e.getMessage());
				e.printStackTrace();
				return plugin;
			}
		}
		try {
			// The module class must declare a constructor taking a single Activity, which receives
			// the SDK context. Any reflection failure, including a context that is not an
			// Activity, is caught and leaves null.
			plugin = pluginClass.getDeclaredConstructor(Activity.class).newInstance(XXSDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugin;
	}
	
	/**
	 * 配置文件是否声明了该类型的插件(1 用户, 2 计费)
	 */
	public boolean isSupportPlugin(int type) {
		// False for every type until loadPluginInfo has parsed the config.
		return supportedPlugins.containsKey(type);
	}

	/**
	 * 根据config宿主信息加载寻找插件类
	 * @throws FileNotFoundException 
	 */
	public void loadPluginInfo(Context context) throws FileNotFoundException {
		String conXml = XXSDKTools.getAssetConfigs(context
				, "xinxin_plugin_config.xml");
		// If the asset yields no text, the map is left unchanged.
		if(conXml != null){
			XmlPullParser xmlParser = Xml.newPullParser();// 生成处理器对象
			// 加载文档对象
			try {
				xmlParser.setInput(new StringReader(conXml));
				int eventCode = xmlParser.getEventType();// 获取事件类型
				// 判断当前事件是否是文档结束事件
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tagName = xmlParser.getName();
						if ("plugin".equals(tagName)) {
							// Attributes are read by position, not by name: the first must be the
							// name and the second the numeric type. A later element with the same
							// type replaces the earlier one. A non-numeric type or too few
							// attributes throws out of this method, since only parser and I/O
							// errors are caught.
							String pn = xmlParser.getAttributeValue(0);
							int pt = Integer.parseInt(xmlParser.getAttributeValue(1));
							supportedPlugins.put(pt, pn);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.TEXT:
						break;
					}
					// 进入下一个元素并触发相应事件
					eventCode = xmlParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
