package cn.mibetia.supersdk.util;

public class LogUtil {
    private static final String LOG_PREFIX = "supersdk_";
    /**
     * android.util.Log refuses tags longer than 23 characters on older systems.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        String tag = LOG_PREFIX + str;
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }
}
