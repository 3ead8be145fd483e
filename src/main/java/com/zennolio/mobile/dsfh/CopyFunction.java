/*
 * Static clipboard helper. Init must run with an Activity to fetch the system ClipboardManager;
 * Copy then puts plain text on the clipboard and Paste reads back the first item's text. Before
 * Init both do nothing and Paste returns an empty string.
 */
package com.zennolio.mobile.dsfh;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyFunction
{
    private static ClipboardManager mInstance;

    public static void Copy(String text)
    {
        if (mInstance != null)
        {
            // The label is null, so only the text itself is stored.
            ClipData clipData = ClipData.newPlainText(null, text);
            mInstance.setPrimaryClip(clipData);
        }
    }

    public static void Init(Activity activity)
    {
        if (mInstance == null)
        {
            // Only the first Init stores a manager; later calls keep it.
            mInstance = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    public static String Paste()
    {
        if (mInstance != null)
        {
            ClipData clipData = mInstance.getPrimaryClip();
            if (clipData != null)
            {
                // Only the first item is read; other items in the clip are ignored.
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null)
                {
                    CharSequence text = item.getText();
                    if (text != null)
                    {
                        return text.toString();
                    }
                }
            }
        }

        return "";
    }
}
