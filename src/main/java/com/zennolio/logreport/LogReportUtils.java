/*
 * Single entry point the game calls for reporting. At construction it loads LogReportSDK into a
 * LogReportAdapter field, and each report method forwards to it only if that load worked.
 * getDefault lazily builds one shared instance. initLogReport also uploads stored crash text when
 * a XINXIN_CHANNELID metadata entry exists, deleting it once the server replies.
 */
package com.zennolio.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

/**
 * 打点上报SDK 触发Util工具类
 */
public class LogReportUtils {

    /**
     * volatile so the double-checked locking in getDefault publishes a fully built instance to
     * other threads.
     */
    private static volatile LogReportUtils defaultInstance;
    private LogReportAdapter reportSDK;
    private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;
    /**
     * Read only by the log line in onPayReport; nothing in this class assigns it, so it logs
     * false.
     */
    private boolean isGetOrderSucc = false;

    public LogReportUtils() {
        try {
            // A missing class or failed instantiation is only printed and leaves reportSDK null,
            // which every forwarding method checks; a loaded class that is not a LogReportAdapter
            // throws ClassCastException out of the constructor instead.
            reportSDK = (LogReportAdapter) Class.forName("com.zennolio.logreport.LogReportSDK").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first unsynchronized check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from building two instances; objects made with the
     * public constructor are separate from this one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    public void initLogReport(Context context, Bundle savedInstanceState) {
        // The crash upload happens only when this lookup returns non-null; the reporter is
        // initialized below in either case.
        if (XXHttpUtils.getObjectFromMateData(context, "XINXIN_CHANNELID") != null) {
            //  APP上报游戏异常日志
            String crashHandlerInfo = XxCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // Nothing is posted when no crash text is stored.
            if (!TextUtils.isEmpty(crashHandlerInfo)) {
                XxHttpUtils.getInstance().post()
                        .url("https://face.sdk.example/mpsw/sdkErrorLog.php")
                        .addParams("msg", crashHandlerInfo)
                        .addParams("type", "3")
                        .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            // A failed post leaves the stored crash text in place, so the next
                            // initLogReport sends it again.
                            @Override
                            protected void onError(int ret, String msg) {

                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                Log.i("xinxin", "错误日志上报");
                                // Clearing only in the success callback keeps the text until the
                                // server has accepted it.
                                XxCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }
                        });
            }
        }
        // Reporter init does not depend on whether crash text was found or posted.
        if (reportSDK != null) {
            Log.i("xinxin", "LogReportSDK initLogReport");
            reportSDK.initLogReport(context, savedInstanceState);
        }
    }

    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }

    /**
     * Forwards to the reporter's onRegisterReport; the public name here differs from the hook's.
     */
    public void onRegisterSuccReport(LoginReturn loginReturn) {
        if (reportSDK != null) {
            reportSDK.onRegisterReport(loginReturn);
        }
    }

    /**
     * 注册错误上报
     */
    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(ret, msg);
        }
    }

    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(loginReturn);
        }
    }

    public void onPayReport(XXPayParams xxPayParams, boolean isSuccess) {
        if (reportSDK != null) {
            Log.i("xinxin", "pay----------onPayReport--isGetOrderSucc:" + isGetOrderSucc);
            reportSDK.onPayReport(xxPayParams, isSuccess);
        }
    }

    public void onEventReport(Object event) {
        if (reportSDK != null) {
            reportSDK.onEventReport(event);
        }
    }

    /**
     * The protected hooks are callable here because this class shares the package with
     * LogReportBuild.
     */
    public void onNewIntentReport(Intent intent)
    {
        if (reportSDK != null)
        {
            reportSDK.onNewIntentReport(intent);
        }
    }

    public void onStopReport()
    {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport()
    {
        if (reportSDK != null)
        {
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport()
    {
        if (reportSDK != null)
        {
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig)
    {
        if (reportSDK != null)
        {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState)
    {
        if (reportSDK != null)
        {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reportSDK != null) {
            reportSDK.onSubmitExtendDataReport(extraData);
        }
    }
}
