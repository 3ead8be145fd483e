/*
 * Singleton that XxAPI delegates to. initSDK must run first: it stores the game's callback, which
 * every result method calls, sets the XxBaseInfo globals that the server requests send, and picks
 * the plugins that decide how login, exit and pay are routed. Each flow starts in an sdk* method
 * and ends in the matching on*Result method, which updates shared state (ControlCenter, XXSDK
 * user, reports) before telling the game. mPayParams holds only the latest payment and is shared
 * by sdkPay, the pay-kind dialog and onPayResult.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.plugin.IPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.zennolio.gamesdk.fragmentdialog.LoginDialogFragment;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.VersionInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateDialog;
import com.zennolio.gamesdk.widget.XxTransferInfo;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.uppay.UnionpayUtils;

import cn.mibetia.supersdk.onlinetime.OnlineTimeReportManager;

/**
 * What XxAPI does. Without a channel user plugin (isXinxin) the SDK's own dialogs and the server
 * log in; with one, the channel's user plugin does. Pay goes through the type-2 pay plugin whenever
 * one is listed, whatever the user plugin; else the server and the SDK's own payments take it.
 * Results reach the game through XxSDKCallBack.
 */
public class XxConnectSDK {
	private static final String VERSION_URL = "https://face.sdk.example/mpsw/version.php";
	private static final String ORDER_URL = "https://face.sdk.example/mpsw/createOrder.php";

	private static XxConnectSDK instance;

	/**
	 * Null until initSDK, so any result reported before init throws a NullPointerException.
	 */
	private XxSDKCallBack mCallBack;
	private AuthenticationCallBack mAuthenticationCallBack;
	/**
	 * Overwritten by every sdkPay call. Reports and the Alipay order text read whatever was stored
	 * last.
	 */
	private XXPayParams mPayParams;
	/**
	 * Null unless plugin type 2 was listed at init. When set, every payment goes to it.
	 */
	private IPay payPlugin;

	private XxConnectSDK() {
	}

	public static XxConnectSDK getInstance() {
		if (instance == null)
			instance = new XxConnectSDK();
		return instance;
	}

	public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack listener) {
		mCallBack = listener;
		// The context and globals are set before the plugins start and before checkVersion, whose
		// request sends gAppId and gChannelId.
		XXSDK.getInstance().setContext(activity);
		XxBaseInfo.gContext = activity.getApplicationContext();
		// Read from manifest meta-data as an int and sent as its decimal text.
		XxBaseInfo.gChannelId = String.valueOf(XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID"));
		XxBaseInfo.gAppId = XXSDK.getInstance().getSDKParams().getString("XINXIN_APPID");
		// Type 1 is the channel user plugin and type 2 the pay plugin.
		if (XXPluginFactory.getInstance().isSupportPlugin(1))
			XinxinUser.getInstance().init();
		if (XXPluginFactory.getInstance().isSupportPlugin(2))
			payPlugin = (IPay) XXPluginFactory.getInstance().initPlugin(2);
		LogReportUtils.getDefault().initLogReport(activity, bundle);
		checkVersion(activity);
	}

	/**
	 * Init is done once the server has said whether the game is up to date, or could not say.
	 */
	private void checkVersion(final Activity activity) {
		// If the package lookup fails, versionName stays "" and is still sent.
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		XxHttpUtils.getInstance().post()
				.url(VERSION_URL)
				.addParams("appid", XxBaseInfo.gAppId)
				.addParams("mtype", XxBaseInfo.gChannelId)
				.addParams("versionName", versionName)
				.build()
				.execute(new Callback<VersionInfo>(VersionInfo.class) {
					@Override
					protected void onError(int ret, String msg) {
						// A failed version check does not block init; the game still receives
						// SUCCESS, with the error text in msg.
						mCallBack.onInitResult(XxSDKCallBack.SUCCESS, "init success, version unchecked: " + msg);
					}

					@Override
					protected void onNext(VersionInfo info) {
						// Update types "2" and "3" show the update dialog first; any other type
						// reports SUCCESS straight away.
						if ("2".equals(info.getUpdateType()) || "3".equals(info.getUpdateType())) {
							Bundle args = new Bundle();
							args.putString(VersionUpdateDialog.UPDATETYPE, info.getUpdateType());
							args.putString(VersionUpdateDialog.VERSIONNAME, info.getVersionName());
							args.putString(VersionUpdateDialog.UPDATETIP, info.getUpdateTip());
							args.putString(VersionUpdateDialog.DOWNLOADPATH, info.getDownloadPath());
							VersionUpdateDialog dialog = new VersionUpdateDialog();
							dialog.setArguments(args);
							dialog.show(activity.getFragmentManager(), "versionUpdate");
						}
						mCallBack.onInitResult(XxSDKCallBack.SUCCESS, "init success");
					}
				});
	}

	/**
	 * True when no channel user plugin is loaded: Xinxin's own accounts.
	 */
	public boolean isXinxin() {
		return !XinxinUser.getInstance().isSupport();
	}

	public void sdkLogin(Activity activity) {
		// The dialog tag "login" is the tag callers use to find the login dialog.
		if (isXinxin())
			new LoginDialogFragment().show(activity.getFragmentManager(), "login");
		else
			XinxinUser.getInstance().login();
	}

	/**
	 * Where a login ends, the SDK's own or a channel's.
	 */
	public void onLoginResult(int code, String msg, LoginReturn loginReturn) {
		// Only a successful login registers the user with ControlCenter, stores it in XXSDK,
		// reports it and passes on its authentication. A failure is only forwarded to the game.
		if (code == XxSDKCallBack.SUCCESS) {
			ControlCenter.getInstance().login(XxBaseInfo.gContext, loginReturn);
			XXSDK.getInstance().setUser(loginReturn);
			LogReportUtils.getDefault().onLoginReport(loginReturn);
			// The authentication callback is optional and only runs when setAuthenticationCallBack
			// has set one.
			if (mAuthenticationCallBack != null)
				mAuthenticationCallBack.onAuthentication(loginReturn.getAuthentication());
		}
		mCallBack.onLoginResult(code, msg);
	}

	public void sdkLogout(Activity activity) {
		// Xinxin logout does nothing remote: it succeeds at once and goes straight to
		// onLogoutResult.
		if (isXinxin())
			onLogoutResult(XxSDKCallBack.SUCCESS, "logout success");
		else
			XinxinUser.getInstance().logout();
	}

	public void onLogoutResult(int code, String msg) {
		// Only a successful logout clears ControlCenter and the stored user.
		if (code == XxSDKCallBack.SUCCESS) {
			ControlCenter.getInstance().logout(XxBaseInfo.gContext);
			XXSDK.getInstance().setUser(null);
		}
		mCallBack.onLogoutResult(code, msg);
	}

	public void sdkExit(final Activity activity) {
		// A channel plugin handles exit itself; its answer must come back through onExitResult.
		if (!isXinxin()) {
			XinxinUser.getInstance().exit();
			return;
		}
		XxAPI.getInstance().exit(activity, new ExitDiglogFragment.XxExitListener() {
			@Override
			public void onConfirm() {
				onExitResult(activity, XxSDKCallBack.SUCCESS, "exit");
			}

			// Cancelling the exit dialog calls nothing, so the game gets no exit result.
			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * A confirmed exit finishes the game's activity once the game has been told.
	 */
	public void onExitResult(Activity activity, int code, String msg) {
		// The game is told first, and only a SUCCESS finishes the activity.
		mCallBack.onExitResult(code, msg);
		if (code == XxSDKCallBack.SUCCESS)
			activity.finish();
	}

	/**
	 * With a channel pay plugin the channel pays; otherwise the server makes the order and the
	 * player picks Alipay or UnionPay.
	 */
	public void sdkPay(final Activity activity, final XXPayParams params) {
		// Stored before the branch, so a plugin payment is also reported with these params.
		mPayParams = params;
		if (payPlugin != null) {
			payPlugin.pay(params);
			return;
		}
		XxHttpUtils.getInstance().post()
				.url(ORDER_URL)
				.addParams("appid", XxBaseInfo.gAppId)
				.addParams("mtype", XxBaseInfo.gChannelId)
				.addParams("userid", ControlCenter.getInstance().getUserID())
				.addParams("productId", params.getProductId())
				.addParams("productName", params.getProductName())
				.addParams("productDesc", params.getProductDesc())
				.addParams("price", params.getPrice() + "")
				.addParams("buyNum", params.getBuyNum() + "")
				.addParams("serverId", params.getServerId())
				.addParams("roleId", params.getRoleId())
				.addParams("extension", params.getExtension())
				.build()
				.execute(new Callback<AlipayOrderResult>(AlipayOrderResult.class) {
					@Override
					protected void onError(int ret, String msg) {
						// If the order fails, the payment ends as FAIL with the server's message
						// and no dialog is shown.
						onPayResult(XxSDKCallBack.FAIL, msg);
					}

					@Override
					protected void onNext(AlipayOrderResult order) {
						choosePayKind(activity, order);
					}
				});
	}

	/**
	 * Item 0 runs Alipay and item 1 runs UnionPay.
	 */
	private void choosePayKind(final Activity activity, final AlipayOrderResult order) {
		new AlertDialog.Builder(activity)
				.setTitle("选择支付方式")
				.setItems(new String[]{"支付宝", "银联"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ControlAllPay controlAllPay = new ControlAllPay(activity);
						controlAllPay.setAlipayId(order.getOrderid());
						if (which == 0) {
							XxTransferInfo transferInfo = new XxTransferInfo();
							// These values come from mPayParams, not from order, so a pay started
							// after this one would change them.
							transferInfo.put("payDescription", mPayParams.getProductDesc());
							transferInfo.put("productCount", mPayParams.getBuyNum() + "");
							String orderInfo = controlAllPay.getAlipayOrderInfo(activity, transferInfo, order);
							String sign = controlAllPay.sign(controlAllPay.getSignType(), orderInfo);
							// Builds orderInfo&sign="<URL-encoded sign>"&<sign type>. A null sign
							// becomes empty. For a sign of ab+c, Uri.encode gives ab%2Bc.
							controlAllPay.alipay(orderInfo + "&sign=\"" + (sign == null ? "" : Uri.encode(sign)) + "\"&"
									+ controlAllPay.getSignType());
						} else {
							// The UnionPay result arrives later through onActivityResult.
							controlAllPay.upmpPay(activity);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Runs only when the dialog is dismissed without picking an item, such as
						// by back or an outside tap; the payment ends as CANCEL.
						onPayResult(XxSDKCallBack.CANCEL, "取消支付");
					}
				})
				.show();
	}

	/**
	 * Where a payment ends, whichever client or plugin took it.
	 */
	public void onPayResult(int code, String msg) {
		// The report only records success or not, so CANCEL and FAIL both report false.
		LogReportUtils.getDefault().onPayReport(mPayParams, code == XxSDKCallBack.SUCCESS);
		mCallBack.onPayResult(code, msg);
	}

	public XXPayParams getPayParams() {
		return mPayParams;
	}

	public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
		mAuthenticationCallBack = authenticationCallBack;
	}

	public void onStart() {
		XinxinUser.getInstance().onStart();
	}

	public void onPause() {
		// Online time is ended on pause and started again on resume, using the activity XXSDK
		// stored at init.
		OnlineTimeReportManager.reportOnlineEnd(XXSDK.getInstance().getContext());
		LogReportUtils.getDefault().onPauseReport();
	}

	public void onResume() {
		OnlineTimeReportManager.reportOnlineStart(XXSDK.getInstance().getContext());
		LogReportUtils.getDefault().onResumeReport();
	}

	public void onNewIntent(Intent newIntent) {
		LogReportUtils.getDefault().onNewIntentReport(newIntent);
	}

	public void onStop() {
		LogReportUtils.getDefault().onStopReport();
	}

	public void onDestroy() {
		LogReportUtils.getDefault().onDestroyReport();
	}

	public void onRestart() {
		LogReportUtils.getDefault().onRestartReport();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
	}

	/**
	 * UnionPay's answer (extra pay_result) ends the payment; anything else is the channel's.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result text is matched ignoring case: "success" maps to SUCCESS, "cancel" to CANCEL,
		// and anything else, including a missing string, to FAIL.
		if (data != null && data.hasExtra(UnionpayUtils.PAY_RESULT)) {
			String result = data.getStringExtra(UnionpayUtils.PAY_RESULT);
			onPayResult("success".equalsIgnoreCase(result) ? XxSDKCallBack.SUCCESS
					: "cancel".equalsIgnoreCase(result) ? XxSDKCallBack.CANCEL : XxSDKCallBack.FAIL, result);
			// Returns so that a UnionPay result never reaches the user plugin.
			return;
		}
		XinxinUser.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		XinxinUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		XinxinUser.getInstance().onWindowFocusChanged(hasFocus);
	}
}
