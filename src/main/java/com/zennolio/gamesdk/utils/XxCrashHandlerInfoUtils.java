package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The last crash XxCrashHandler caught, kept in a file until the server has it.
 */
public class XxCrashHandlerInfoUtils {
    private static final String FILE_NAME = "xinxin_crash.log";

    public static void saveCrashHandlerInfo(Context context, String info) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
            try {
                out.write(info.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "" when no crash is stored.
     */
    public static String getCrashHandlerInfo(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void delCrashHandlerInfo(Context context) {
        new File(context.getFilesDir(), FILE_NAME).delete();
    }
}
