package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a database the server keeps as <name>.jpg into <dataDir>/mp3/<name>.mp3 behind the
 * given progress dialog, then opens it: the daily bread (pao_diario*) or the self-help list
 * (autoajudabiblia). A failed download leaves no file and says so.
 */
public class DownloadFileTask extends AdvancedAsyncTask<String, Void, Boolean> {
    protected final Activity activity;
    private final File file;
    private final String url;
    private final AlertDialog dialog;

    public DownloadFileTask(Activity activity, String url, AlertDialog dialog, String fileName) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        this.file = new File(activity.getApplicationInfo().dataDir + "/mp3/" + name + ".mp3");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // written beside the file and renamed when whole, so a broken download never counts as one
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0 && !isCancelled(); ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return !isCancelled() && part.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            part.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        dialog.dismiss();
        if (downloaded) {
            onDownloaded();
        } else {
            ToastUtils.showLong(activity, activity.getString(R.string.download_failed));
        }
    }

    @Override
    protected void onCancelled() {
        dialog.dismiss();
    }

    /** Opens what was downloaded, as the dashboard does once the file is there. */
    protected void onDownloaded() {
        if (!(activity instanceof DashboardActivity)) {
            return;
        }
        DashboardActivity dashboard = (DashboardActivity) activity;
        if (file.getName().startsWith("pao_diario")) {
            dashboard.openDailyBreadEntry();
        } else if (file.getName().equals("autoajudabiblia.mp3")) {
            dashboard.openSelfHelpList();
        }
    }
}
