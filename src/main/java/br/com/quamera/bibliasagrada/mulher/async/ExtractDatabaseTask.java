package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;
import android.app.AlertDialog;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * First run: unpacks the bundled Bible files (asset biblia.zip: pt_alm.mp3, en_kjv.mp3 and their
 * dictionaries) into <dataDir>/mp3/, where the translation preferences point, then closes the
 * progress dialog. A failed run leaves what it wrote; the reader then falls back (MainActivity).
 */
public class ExtractDatabaseTask extends AdvancedAsyncTask<String, Void, Void> {

    public static final String ASSET = "biblia.zip";

    private final Activity activity;
    private final AlertDialog dialog;

    public ExtractDatabaseTask(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(String... params) {
        File dir = new File(activity.getApplicationInfo().dataDir, "mp3");
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(activity.getAssets().open(ASSET))) {
            dir.mkdirs();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null && !isCancelled(); ) {
                File file = new File(dir, new File(entry.getName()).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        closeDialog();
    }

    @Override
    protected void onCancelled() {
        closeDialog();
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
