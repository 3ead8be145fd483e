/*
 * Shows a non-cancelable update prompt built from fragment arguments, and on confirm starts
 * XxDownLoadService with the download URL and update type. initView binds the views, makes part of
 * a note text open the same URL in a browser, and wires the buttons so that each of them dismisses
 * the dialog. When the update type is "3", cancel and close are hidden, and confirming also puts
 * up a loading dialog the user cannot close.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

public class VersionUpdateDialog extends BaseDialogFragment {
    private TextView xinxin_tv_confirm;//确认
    private TextView xinxin_tv_cancel;//取消
    private TextView xinxin_tv_version_upgrade;
    private TextView xinxin_tv_version_note;
    private ImageView xinxin_iv_close_dia;


    /**
     * Argument keys read from getArguments(). UpdateType is compared with "3" without a null
     * check, so the caller must always supply it.
     */
    public static final String UPDATETYPE = "UpdateType";
    public static final String VERSIONNAME = "versionName";
    public static final String UPDATETIP = "UpdateTip";
    public static final String DOWNLOADPATH = "downloadPath";//服务器url

    @Override
    public String getLayoutId() {
        return "xinxin_view_versionundate";
    }

    /**
     * Back press and outside touches do not close the dialog, so it ends only through its own
     * controls.
     */
    @Override
    public void initView(View view) {
        //无法取消
        setCancelable(false);//true可消失
        xinxin_tv_version_upgrade = view.findViewById(XxUtils.addRInfo("id","xinxin_tv_version_upgrade"));
        xinxin_tv_version_note = view.findViewById(XxUtils.addRInfo("id","xinxin_tv_version_note"));
        xinxin_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
        try {
            String clickString = "注意:部分机型如无法下载,请点击此链接到浏览器下载";
            // The span covers offsets 16 to 19, which is three characters. Editing the sentence
            // means moving these offsets, and an end past its length makes setSpan throw, which
            // the catch below only logs.
            SpannableString spannableString = new SpannableString(clickString);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // This is the same URL that confirm hands to the download service, opened
                    // through any browsable activity.
                    intent.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
                    mContext.startActivity(intent);
                }
            };
            spannableString.setSpan(clickableSpan, 16, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            xinxin_tv_version_note.setText(spannableString);
            // LinkMovementMethod routes taps to the ClickableSpan; without it the text shows but
            // clicks do nothing.
            xinxin_tv_version_note.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception e)
        {
            Log.e("xinxin",e.getMessage());
            e.printStackTrace();
        }
        xinxin_tv_confirm = view.findViewById(XxUtils.addRInfo("id","xinxin_tv_confirm"));
        xinxin_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service starts before dismissing, because startDownloadService still reads
                // getArguments() and mContext. dismissAllowingStateLoss avoids an exception if the
                // host state was already saved.
                startDownloadService();
                dismissAllowingStateLoss();
            }
        });
        xinxin_tv_cancel = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel"));
        xinxin_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Type "3" removes both ways to decline, leaving confirm as the only control.
        if(getArguments().getString(UPDATETYPE).equals("3"))
        {
            xinxin_iv_close_dia.setVisibility(View.GONE);
            xinxin_tv_cancel.setVisibility(View.GONE);
        }
    }


    /**
     * 启动下载服务进行更新
     */
    public void startDownloadService() {
        // mContext must be an Activity for this cast.
        if(getArguments().getString(UPDATETYPE).equals("3"))
        {
            showDialogForLoading((Activity) mContext, "正在更新，请稍等，状态栏可查看更新进度", false);
        }
        Intent intent = new Intent(mContext, XxDownLoadService.class);
        // The download URL travels under downloadTaskId and the update type under
        // downloadTaskType.
        intent.putExtra("downloadTaskId", getArguments().getString(DOWNLOADPATH));
        intent.putExtra("downloadTaskType",getArguments().getString(UPDATETYPE));
        mContext.startService(intent);
    }

    /**
     * Inflates the loading layout, sets its message and shows it full size; a null activity shows
     * nothing. The dialog lives only in a local variable and ignores outside touches, and with
     * cancelable false the back press does not close it either.
     */
    private void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        if(activity != null){
            View view = LayoutInflater.from(activity).inflate(
                    XxUtils.addRInfo(activity, "layout", "xinxin_dialog_loading"), null);
            TextView tvLoadview = view.findViewById(XxUtils.addRInfo(activity, "id", "tv_loadview_msg"));
            tvLoadview.setText(msg);
            Dialog mLoadingDialog = new Dialog(activity, XxUtils.addRInfo(activity, "style", "xx_CustomDialog"));
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.show();
        }
    }
}
