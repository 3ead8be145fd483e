/*
 * Concrete reporter that LogReportUtils creates by its fully qualified class name through
 * reflection, so moving or renaming it leaves LogReportUtils without a reporter. It implements the
 * two hooks LogReportAdapter leaves abstract and overrides several others. Every body is empty, so
 * each forwarded report currently ends here.
 */
package com.zennolio.logreport;

import android.content.Context;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

/**
 * 打点上报 具体渠道 业务SDK
 */
public class LogReportSDK extends LogReportAdapter {

    @Override
    public void initLogReport(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onResumeReport() {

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
    public void onOrderReport(XXPayParams xxPayParams) {

    }

    @Override
    public void onPayReport(XXPayParams xxPayParams, boolean isSuccess) {

    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {

    }
}
