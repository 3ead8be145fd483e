package com.zennolio.gamesdk.net.status;

import android.content.Context;

/**
 * Set by XxConnectSDK.initSDK.
 */
public class XxBaseInfo {
    public static Context gContext;
    //渠道ID (meta-data XINXIN_CHANNELID)
    public static String gChannelId;
    //游戏ID (xinxin_developer_config.properties XINXIN_APPID)
    public static String gAppId;
}
