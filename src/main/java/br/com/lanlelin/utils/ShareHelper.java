package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends texts to the apps the user picks.
 */
public class ShareHelper {

    public static void shareText(Activity activity, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /** Recommends the app: its name and its store page. */
    public static void shareApp(Activity activity, String appName, String packageName, String storeUrl, String subject) {
        shareText(activity, subject, appName + "\n" + storeUrl + packageName, subject);
    }
}
