/*
 * Supplies empty bodies for every reporting hook of LogReportBuild except onResumeReport and
 * onOrderReport, which stay abstract. A concrete reporter therefore only has to write those two
 * plus whichever hooks it cares about. Any hook it leaves alone quietly does nothing when
 * LogReportUtils forwards to it.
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
public abstract class LogReportAdapter extends LogReportBuild {
    @Override
    public void initLogReport(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onRegisterReport(LoginReturn loginReturn) {

    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {

    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    @Override
    public void onPayReport(XXPayParams xxPayParams, boolean isSuccess) {

    }

    @Override
    public void onPauseReport() {

    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {

    }

    @Override
    public void onEventReport(Object event) {

    }

    /**
     * The protected hooks stay reachable from LogReportUtils because it is in the same package.
     */
    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }
}
