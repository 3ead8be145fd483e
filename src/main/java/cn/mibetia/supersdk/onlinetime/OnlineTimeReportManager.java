/*
 * Reports the start and end of an online session: each static method passes the given Context and
 * its own fixed integer to JniLib1557910008.cV and returns nothing.
 */
package cn.mibetia.supersdk.onlinetime;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil;

import com.bangcle.andJni.JniLib1557910008;

/**
 * 上报连接时间
 *
 */
public class OnlineTimeReportManager {
    private static final String TAG = LogUtil.makeLogTag("OnlineTimeReportManager");

    private static String reportSessionId;

    /**
     * 上报在线开始时间
     *
     */
    public static void reportOnlineStart(final Context activity) {
        // Only the integer differs from reportOnlineEnd's call, and it is what tells the two
        // reports apart.
        JniLib1557910008.cV(new Object[]{activity, 1045});
    }

    /**
     * 上报在线结束
     *
     */
    public static void reportOnlineEnd(final Context activity) {
        JniLib1557910008.cV(new Object[]{activity, 1046});
    }
}
