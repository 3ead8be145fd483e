/*
 * Account-and-password login dialog that back and outside touches cannot close. The login button
 * checks both fields, then posts them through XxHttpUtils along with the app id, channel id, site
 * id and device id. The answer arrives on the main thread and goes to XxConnectSDK.onLoginResult,
 * either as success with the LoginReturn or as failure with the server's message. The dialog
 * closes only on success, so the player can retry after an error.
 */
package com.zennolio.gamesdk.fragmentdialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 账号登录: the server creates an account on its first login.
 */
public class LoginDialogFragment extends BaseDialogFragment {
    private static final String LOGIN_URL = "https://face.sdk.example/mpsw/login.php";

    private EditText xinxin_account_login_account;
    private EditText xinxin_account_login_password;

    @Override
    public String getLayoutId() {
        return "xinxin_login_account";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        xinxin_account_login_account = view.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_account_login_account"));
        xinxin_account_login_password = view.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_account_login_password"));
        view.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_account_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed, so spaces in a
        // password count.
        String account = xinxin_account_login_account.getText().toString().trim();
        String password = xinxin_account_login_password.getText().toString();
        // Empty fields stop here with a toast and nothing is sent; onLoginResult hears nothing in
        // this case.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(mContext, "账号或密码不能为空");
            return;
        }
        XxHttpUtils.getInstance().post()
                .url(LOGIN_URL)
                .addParams("account", account)
                .addParams("password", password)
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(mContext))
                .addParams("imei", Util.getDeviceParams(mContext))
                .build()
                .execute(new Callback<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        // Every failure reaches the SDK callback with a null LoginReturn. msg is
                        // the server's text, "" when the server sent none, or the parse-error text
                        // for an unreadable answer. The dialog stays open.
                        XxConnectSDK.getInstance().onLoginResult(XxSDKCallBack.FAIL, msg, null);
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // Reached only when ret is 1, as dispatch decides. The dialog closes
                        // before the SDK is told.
                        dismissAllowingStateLoss();
                        XxConnectSDK.getInstance().onLoginResult(XxSDKCallBack.SUCCESS, loginReturn.getMsg(), loginReturn);
                    }
                });
    }
}
