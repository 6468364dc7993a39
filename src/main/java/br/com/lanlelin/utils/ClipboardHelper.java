package br.com.lanlelin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    /** Puts the text on the clipboard and says so with the toast text. */
    public static void copy(Context context, String text, String toastText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(toastText, text));
        ToastUtils.show(context, toastText);
    }
}
