package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class EmailSender {

    /** Opens the user's email app on a new message; body may be null. */
    public static void send(Activity activity, String to, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        activity.startActivity(chooserTitle == null ? intent : Intent.createChooser(intent, chooserTitle));
    }
}
