/*
 * Base of the SDK's dialogs. Each subclass names a layout and binds its views in initView. This
 * class inflates that layout by name through XxUtils.addRInfo, drops the title bar and, on attach,
 * locks the host activity to the orientation held in ControlCenter. onAttach must run before
 * onCreateView, because mContext is set there.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * An SDK dialog: shows the layout named by getLayoutId, then initView binds it. When it opens, it
 * sets the activity to the orientation given by XxAPI.setScreenOrientation.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Portrait and landscape use the sensor variants, so the screen may still turn upside down
        // within that orientation. Auto, or any other value, leaves the activity's orientation as
        // it was.
        switch (ControlCenter.getInstance().getScreenOrientation()) {
            case XxAPI.SCREEN_ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case XxAPI.SCREEN_ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(XxUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
