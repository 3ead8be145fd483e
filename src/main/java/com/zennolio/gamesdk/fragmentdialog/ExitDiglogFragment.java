/*
 * Exit confirmation dialog with two buttons. Either button dismisses the dialog and then reports
 * the choice to the listener given to setExitListener, if there is one.
 */
package com.zennolio.gamesdk.fragmentdialog;

import android.view.View;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 退出确认
 */
public class ExitDiglogFragment extends BaseDialogFragment {
    /**
     * Null until setExitListener is called; until then the buttons only close the dialog.
     */
    private XxExitListener exitListener;

    public interface XxExitListener {
        void onConfirm();

        void onCancel();
    }

    public void setExitListener(XxExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_exit_fragment";
    }

    @Override
    public void initView(View view) {
        view.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_exit_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the activity's state is already
                // saved, and the dialog is gone before the listener runs.
                dismissAllowingStateLoss();
                if (exitListener != null) {
                    exitListener.onConfirm();
                }
            }
        });
        view.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_exit_cencal")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (exitListener != null) {
                    exitListener.onCancel();
                }
            }
        });
    }
}
