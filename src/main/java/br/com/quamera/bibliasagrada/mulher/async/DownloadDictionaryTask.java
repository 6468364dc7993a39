/*
 * Downloads a file through DownloadFileTask, then replaces the base class's routing by file name
 * with one step: handing the kept reader settings to the dashboard's dictionary opener.
 */
package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;
import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;

/** Downloads a hymnal or a study (<name>.jpg into <dataDir>/mp3/<name>.mp3), then opens it. */
public class DownloadDictionaryTask extends DownloadFileTask {
    private final ReaderSettings readerSettings;

    public DownloadDictionaryTask(Activity activity, String url, AlertDialog dialog, String fileName, ReaderSettings readerSettings) {
        super(activity, url, dialog, fileName);
        this.readerSettings = readerSettings;
    }

    @Override
    protected void onDownloaded() {
        // Reached only after a whole download; under any other activity the file stays saved and
        // nothing opens.
        if (activity instanceof DashboardActivity) {
            ((DashboardActivity) activity).openDictionary(readerSettings);
        }
    }
}
