/*
 * Keeps one static ClipboardManager fetched by Init and uses it to copy plain text and read the
 * first clip item back as a String. Until Init runs, Copy does nothing and Paste returns empty
 * text.
 */
package com.vellevo.jpzc.ewan;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyFunction {

    private static ClipboardManager mInstance = null;

    public static void Init(Activity activity) {
        // Only the first call fetches the service, and later calls keep it even when given another
        // Activity.
        if (mInstance == null) {
            mInstance = (ClipboardManager)activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    public static void Copy(String txt) {
        if (mInstance != null) {
            ClipData clipData = ClipData.newPlainText(null, txt);
            mInstance.setPrimaryClip(clipData);
        }
    }

    public static String Paste() {
        CharSequence msg = "";
        if (mInstance != null) {
            ClipData clipData = mInstance.getPrimaryClip();

            if (clipData != null) {
                // Only item 0 is read, and an item whose text is null leaves the result empty.
                if (clipData.getItemAt(0) != null
                        && clipData.getItemAt(0).getText() != null) {
                    msg = clipData.getItemAt(0).getText();
                }
            }
        }
        return msg.toString();
    }
}
