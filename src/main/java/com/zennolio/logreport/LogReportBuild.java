/*
 * Declares the full set of reporting hooks that LogReportUtils forwards game events to: Activity
 * lifecycle steps, registration, login, order creation, payment, custom events and role data.
 * LogReportAdapter fills in empty defaults and LogReportSDK is the concrete class loaded at
 * runtime. Callers go through LogReportUtils, which checks for a missing reporter before calling
 * any of these.
 */
package com.zennolio.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

/**
 * 打点上报SDK适配
 */
public abstract class LogReportBuild {


    /**
     * 游戏Activity Oncreate 生命周期 上报回调
     */
    public abstract void initLogReport(Context context, Bundle savedInstanceState);

    /**
     * 游戏Activity Resume 生命周期 上报回调
     */
    public abstract void onResumeReport();

    /**
     * 游戏Activity Pause 生命周期 上报回调
     */
    public abstract void onPauseReport();

    /**
     * 注册成功
     */
    public abstract void onRegisterReport(LoginReturn loginReturn);

    /**
     * 注册错误
     */
    public abstract void onRegisterErrorReport(int ret, String msg);

    /**
     * 登录
     */
    public abstract void onLoginReport(LoginReturn loginReturn);

    /**
     * 游戏请求服务器生成订单成功
     */
    public abstract void onOrderReport(XXPayParams xxPayParams);

    /**
     *  支付结果上报
     * @param isSuccess 是否支付成功
     */
    public abstract void onPayReport(XXPayParams xxPayParams, boolean isSuccess);

    /**
     * 事件打点上报API
     */
    public abstract void onEventReport(Object event);

    /**
     *  游戏角色信息上报
     */
    public abstract void onSubmitExtendDataReport(XXUserExtraData extraData);

    /**
     * Receives the Intent passed to LogReportUtils.onNewIntentReport; protected access is enough
     * because LogReportUtils is in this package.
     */
    protected abstract void onNewIntentReport(Intent intent);

    /**
     * Forwarded from LogReportUtils.onStopReport for the Activity stop step.
     */
    protected abstract void onStopReport();

    protected abstract void onDestroyReport();

    /**
     * Forwarded from LogReportUtils.onRestartReport, which a game calls before the Activity
     * resumes again.
     */
    protected abstract void onRestartReport();

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    /**
     * Gets the Bundle being saved, so a reporter could store its own state alongside the game's.
     */
    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);
}
