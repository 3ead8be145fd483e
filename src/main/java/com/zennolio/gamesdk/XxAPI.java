/*
 * Acts as a single shared entry point that a game's activities call for SDK setup, login, payment,
 * exit, account queries and lifecycle events. Most methods forward directly to the XxConnectSDK or
 * ControlCenter singletons. It also posts role data to a stats endpoint and runs a
 * runtime-permission flow built on EasyPermissions. For certain channel IDs read from manifest
 * metadata, it keeps launcher-activity state so that YSDKApi initialises on the first launcher
 * activity and any later duplicate is finished. Permission requests go through requestPermissions,
 * and the activity must then pass its result to onPermissionsResult, which acts only when the
 * request code equals PERMISSIONS_REQUEST.
 */
package com.zennolio.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.permissions.EasyPermissions;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.callback.XxRationaleCallback;
import com.zennolio.logreport.LogReportUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XxAPI {
	/**
	 * Set on every onLauncherCreate call from the channel metadata; onLauncherNewIntent forwards
	 * intents to YSDKApi only while it is true.
	 */
	public boolean mIsMoreAct = false;

	private static XxAPI mInstance = null;

	/**
	 * First launcher activity recorded while mIsMoreAct is true; a later, different launcher
	 * activity is finished instead of being initialised again.
	 */
	private Activity mFirstActivity;
	private WeakReference<Activity> reference;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	public static final int PERMISSIONS_REQUEST = 1010;
	/**
	 * Base permissions merged into every request by initPerms; the repeated entry collapses to one
	 * once it goes through the set.
	 */
	private String[] perms = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO
	};

	/**
	 * Shared across calls and never cleared, so it only grows: a later request also includes every
	 * permission that any earlier call added.
	 */
	private Set<String> permsSet = new HashSet<String>();

	private XxAPI() {

	}

	/**
	 * Lazily creates the instance on the first call; every later call returns that same object.
	 */
	public static XxAPI getInstance(){
		if(mInstance == null) {
			mInstance = new XxAPI();
		}
		return mInstance;
	}

	/**
	 * Returns the union of the base list, all earlier additions and permsList as an array, in
	 * HashSet iteration order rather than input order; a null or empty permsList adds nothing new.
	 */
	private String[] initPerms(String[] permsList){
        permsSet.addAll(new HashSet<String>(Arrays.asList(perms)));
        if (permsList != null && permsList.length > 0) {
            Set<String> requestedSet = new HashSet<String> (Arrays.asList(permsList));
            permsSet.addAll(requestedSet);
        }
		String[] arr = new String[permsSet.size()];
		return permsSet.toArray(arr);
    }

	public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack listener){
		XxConnectSDK.getInstance().initSDK(activity, bundle, listener);
	}

	public void login(Activity activity) {
		// With no network the login call is skipped silently, and no callback reports it.
		if (CommonFunctionUtils.isNetWorkAvailable(activity))
			XxConnectSDK.getInstance().sdkLogin(activity);
	}

	public void logout(Activity activity){
		XxConnectSDK.getInstance().sdkLogout(activity);
	}

	/**
	 * Shows the confirmation dialog and leaves the exit decision to the listener; the one-argument
	 * overload hands exit to XxConnectSDK instead.
	 */
	public void exit(Activity activity, final ExitDiglogFragment.XxExitListener exitListener){
		ExitDiglogFragment exitDiglogFragment = new ExitDiglogFragment();
		exitDiglogFragment.setExitListener(exitListener);
		exitDiglogFragment.show(activity.getFragmentManager(), "退出确认");
	}

	public void exit(final Activity activity){
		XxConnectSDK.getInstance().sdkExit(activity);
	}

	public void submitExtendData(Activity activity, XXUserExtraData extraData){
		// Only non-Xinxin channels pass the data to XinxinUser; the range check and stats post
		// below run for every channel.
		if (!XxConnectSDK.getInstance().isXinxin())
			XinxinUser.getInstance().submitExtraData(extraData);
		// Accepted data types are 0 through 5 inclusive; for example, 6 or -1 skips both the post
		// and the log report and only shows a toast.
		if(extraData.getDataType() >= 0 && extraData.getDataType() <= 5) {
			String imei = "";
			// If reading device params throws, imei stays empty and the post still goes out.
			try {
				imei = Util.getDeviceParams(XxBaseInfo.gContext);
			} catch(Exception e) {
				e.printStackTrace();
			}
			String url = "https://stats.example/face/andUserInfo.php";
			XxHttpUtils.getInstance().post()
					.url(url)
					.addParams("mtype", XxBaseInfo.gChannelId)
					.addParams("dataType", extraData.getDataType()+"")
					.addParams("serverID", extraData.getServerID())
					.addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
					.addParams("serverName", extraData.getServerName())
					.addParams("roleID", extraData.getRoleID())
					.addParams("roleName", extraData.getRoleName())
					.addParams("roleLevel", extraData.getRoleLevel())
					.addParams("moneyNum", extraData.getMoneyNum())
					.addParams("imei",imei)
					.addParams("userid", XXSDK.getInstance().getUser() == null ? "nologin" :
							XXSDK.getInstance().getUser().getUserID()+"")
					.addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" :
							XXSDK.getInstance().getUser().getUsername()+"")
					.build()
					.execute();
			LogReportUtils.getDefault().onSubmitExtendDataReport(extraData);
		}
		else {
			ToastUtils.toastShow(activity, "error datatype:"+extraData.getDataType() + "!上报数据datatype不能大于5也不能小于0");
		}
	}

	public void pay(final Activity activity, final XXPayParams params) {
		XxConnectSDK.getInstance().sdkPay(activity, params);
	}

	/**
	 * Account, session and user ID lookups are delegated to ControlCenter.
	 */
	public String getAccountName(Context context) {
		return ControlCenter.getInstance().getAccount(context);
	}

	public void setScreenOrientation( int orientation){
		ControlCenter.getInstance().setScreenOrientation(orientation);
	}

	public String getSessionId(Context context) {
		return ControlCenter.getInstance().getSessionId(context);
	}

	public String getUid() {
		return ControlCenter.getInstance().getUserID();
	}

	public void printVersion(){
		Log.i("version","3.0.0");
	}

	/**
	 * {@link Activity#onCreate} callback.
	 * Need to use onCreate to call this method
	 */
	public void onLauncherCreate(Activity activity){
		// Channel 5005 qualifies only when XINXIN_ISYSDK is also true; the other listed IDs
		// qualify on their own. Any other ID clears mIsMoreAct.
		if (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 56
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 122
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5010
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") ==  5029
				|| (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5005
						&& XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_ISYSDK"))){
			mIsMoreAct = true;
			reference = new WeakReference<Activity>(activity);
		}
		else
			mIsMoreAct = false;

		Log.e("xinxin", "mIsMoreAct:"+mIsMoreAct);

		if (mIsMoreAct) {
			// A second, different launcher activity passes its intent to YSDKApi and then
			// finishes, so only the first one keeps running; the first call, or a repeat with the
			// same activity, takes the else branch.
			if(mFirstActivity != null && !mFirstActivity.equals(activity)) {
				Log.e("xinxin", "splash finish");
				YSDKApi.handleIntent(activity.getIntent());
				activity.finish();
			} else {
				Log.i("xinxin", "onLauncherCreate YsdkonCreate+handleIntent");
				YSDKApi.onCreate(activity);
				YSDKApi.handleIntent(activity.getIntent());
				// The reference was set earlier in this same call, so get returns this activity,
				// and mFirstActivity then holds it strongly.
				mFirstActivity = reference.get();
			}
		}
	}

	/**
	 * {@link Activity#onNewIntent} callback.
	 * Need to use onNewIntent to call this method
	 * @param newIntent
	 */
	public void onLauncherNewIntent(Intent newIntent){
		Log.e("xinxin", "mIsMoreAct:"+mIsMoreAct);
		if (mIsMoreAct) {
			Log.i("xinxin", "onLauncherCreate onLauncherNewIntent");
			YSDKApi.handleIntent(newIntent);
		}
	}

	/**
	 * Each lifecycle hook forwards unchanged to XxConnectSDK, so the host activity must call it
	 * from the matching Activity callback.
	 */
	public void onStart(){
		XxConnectSDK.getInstance().onStart();
	}

	public void onPause(){
		XxConnectSDK.getInstance().onPause();
	}

	public void onResume(){
		XxConnectSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent newIntent){
		XxConnectSDK.getInstance().onNewIntent(newIntent);
	}

	public void onStop(){
		XxConnectSDK.getInstance().onStop();
	}

	public void onDestroy(){
		XxConnectSDK.getInstance().onDestroy();
	}

	public void onRestart() {
		XxConnectSDK.getInstance().onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig){
		XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState){
		XxConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Forwards to XxConnectSDK only; the SDK's own permission flow is driven by
	 * onPermissionsResult.
	 */
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus){
		XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
		XxConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
	}

	public void requestPermissions(final Activity activity, String[] perms, final XxPermissionCallbackAdapter callback) {
		// Below API 23 permissions are granted at install time, so the callback is told
		// immediately and nothing is requested.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(activity, initPerms(perms), callback, new XxRationaleCallback() {
				@Override
				public void onRationaleDenied() {
					// Refusing the first rationale finishes the activity and ends the process.
					activity.finish();
					System.exit(0);
				}
			});
		} else {
			if (callback != null)
				callback.hasPermission();
		}
	}

	private void requestPermissions(final Activity activity, String[] perms, final XxPermissionCallbackAdapter callback, XxRationaleCallback rationaleCallback) {
		// If every permission is already held, only hasPermission fires. Otherwise EasyPermissions
		// shows the rationale and requests with PERMISSIONS_REQUEST, and the outcome has to come
		// back through onPermissionsResult.
		if (EasyPermissions.hasPermissions(activity, perms)) {
			if (callback != null)
				callback.hasPermission();
		} else {
			EasyPermissions.requestPermissions(activity, "游戏运行需要一些必要的权限，请给予授权", PERMISSIONS_REQUEST, rationaleCallback, perms);
		}
	}

	public void onPermissionsResult(final Activity activity, int requestCode, String[] permissions,
										   int[] grantResults, final XxPermissionCallbackAdapter callbacks) {
		// Results with any other request code are ignored here.
		if(requestCode == PERMISSIONS_REQUEST) {
			EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
				@Override
				public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
					// Success is reported only when the granted list is as long as the result's
					// permissions array. For example, with 4 requested and 3 granted, nothing
					// fires here, and the denied branch handles the remaining one.
					if(permissions.length == perms.size()){
						if (callbacks != null) {
							callbacks.onPermissionsGranted(requestCode, perms);
						}
					}
				}

				@Override
				public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
					String[] strArray = perms.toArray(new String[perms.size()]);
					// A permanently denied permission leads to the settings dialog; otherwise only
					// the denied permissions are requested again, and refusing that rationale
					// finishes the activity without ending the process.
					if(EasyPermissions.somePermissionPermanentlyDenied(activity, perms)){
						showDialog(activity);
					} else {
						requestPermissions(activity, strArray, callbacks, new XxRationaleCallback() {
							@Override
							public void onRationaleDenied() {
								activity.finish();
							}
						});
					}
				}

				// Left empty because the granted and denied callbacks above already handle the
				// outcome.
				@Override
				public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
				}
			});
		}
	}

	private void showDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("权限被拒绝");
		builder.setMessage("必要权限被拒绝，请到设置页面手动打开");
		builder.setCancelable(false);
		// The dialog cannot be cancelled, and its only button opens this app's details page in
		// Settings. The activity is then finished and the process exits, so the player must
		// relaunch after granting the permissions.
		builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
						.setData(Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivityForResult(intent, 22);
				activity.finish();
				System.exit(0);
			}
		});
		builder.show();
	}
}
