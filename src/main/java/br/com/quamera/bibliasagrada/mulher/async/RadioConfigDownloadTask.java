package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;
import android.app.Dialog;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import br.com.lanlelin.utils.AppPreferences;

/**
 * Downloads the radio station list from url into <dataDir>/mp3/<fileName>, where the radio screen
 * reads it on its next start. The file name is also the preference key under which the screen keeps
 * the list it has shown: the first download stores it there, so a later, different download raises
 * the screen's "stations updated" alert. Fails quietly (false) when the server can't be reached.
 */
public class RadioConfigDownloadTask extends AdvancedAsyncTask<String, Void, Boolean> {
    private final Activity activity;
    private final String url;
    private final Dialog dialog;
    private final String fileName;

    public RadioConfigDownloadTask(Activity activity, String url, Dialog dialog, String fileName) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        this.fileName = fileName;
    }

    /** The body that url answers, or null when it answers anything but 200. */
    static ByteArrayOutputStream download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
        }
        return data;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            ByteArrayOutputStream data = download(url);
            if (data == null) {
                return false;
            }
            File file = new File(activity.getApplicationInfo().dataDir + "/mp3/" + fileName);
            file.getParentFile().mkdirs();
            // written beside it, then renamed: the screen reading the file meanwhile sees it whole
            File part = new File(file.getPath() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                data.writeTo(out);
            }
            if (!part.renameTo(file)) {
                return false;
            }
            AppPreferences prefs = new AppPreferences(activity);
            if (prefs.getString(fileName, "").isEmpty()) {
                prefs.putString(fileName, new String(data.toByteArray()));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
