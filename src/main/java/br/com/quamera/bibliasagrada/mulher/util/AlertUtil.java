package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.listener.AnnotationSaveListener;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's message dialogs.
 */
public class AlertUtil {

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Activity activity, String message) {
        showAlert(activity, null, message);
    }

    /** A title, then a heading over the text. */
    public static void showDetails(Activity activity, String title, String heading, String text) {
        showAlert(activity, title, heading + "\n\n" + text);
    }

    /**
     * Edits the verse's annotation: Save stores it (AnnotationSaveListener), Remove asks first
     * (showRemoveDialog). button is the row's "see annotation" button; noteView the row's
     * annotation text, or null.
     */
    public static void showAnnotation(final Activity activity, final VerseItem verse,
                                      final Button button, final TextView noteView) {
        EditText input = new EditText(activity);
        input.setMinLines(3);
        new AlertDialog.Builder(activity)
                .setTitle(verse.getBookName() + " " + verse.getChapterNumber() + ":" + verse.getVerseNumber())
                .setView(input)
                .setPositiveButton(R.string.save_annotation,
                        new AnnotationSaveListener(activity, button, verse, input))
                .setNeutralButton(R.string.remove_annotation,
                        (dialog, which) -> showRemoveDialog(activity, verse, button, noteView))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks, then clears the verse's annotation in the database and in its row. */
    public static void showRemoveDialog(final Activity activity, final VerseItem verse,
                                        final Button button, final TextView noteView) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.remove_annotation_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    new BibleRepository(activity)
                            .saveAnnotation(verse.getBookId(), verse.getChapterNumber(), verse.getVerseNumber(), "");
                    verse.setAnnotation("");
                    button.setVisibility(View.GONE);
                    if (noteView != null) {
                        noteView.setText("");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A page of the web in a dialog. */
    public static void showWebPage(Activity activity, String title, String url) {
        WebView page = new WebView(activity);
        page.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(page)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Tells of a changed policy; with a URL, a button opens it. */
    public static void showPolicyUpdate(final Activity activity, final String title, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null);
        if (url != null && !url.isEmpty())
            builder.setNeutralButton(activity.getString(R.string.read_policy), (dialog, which) -> showWebPage(activity, title, url));
        builder.show();
    }

    /**
     * Saves the app's data files (<dataDir>/mp3 and <dataDir>/databases: translations with their
     * marks, notes and favourites, dictionaries) into the folder, or restores them from it; a null
     * folder is the app's own "backup" folder on the external storage.
     */
    public static void showBackupDialog(final Activity activity, File folder) {
        final File backup = folder != null ? folder : activity.getExternalFilesDir("backup");
        final File data = new File(activity.getApplicationInfo().dataDir);
        String[] options = {activity.getString(R.string.backup_save), activity.getString(R.string.backup_restore)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.backup))
                .setItems(options, (dialog, which) -> {
                    int copied = which == 0 ? copyFolders(data, backup) : copyFolders(backup, data);
                    int done = copied == 0 ? R.string.backup_none
                            : which == 0 ? R.string.backup_saved : R.string.backup_restored;
                    ToastUtils.show(activity, activity.getString(done));
                })
                .show();
    }

    /** Copies the files of from/mp3 and from/databases into the same folders under to; returns how many. */
    private static int copyFolders(File from, File to) {
        int copied = 0;
        for (String name : new String[]{"mp3", "databases"}) {
            File[] files = new File(from, name).listFiles(File::isFile);
            if (files == null)
                continue;
            new File(to, name).mkdirs();
            for (File file : files) {
                try {
                    Files.copy(file.toPath(), new File(new File(to, name), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                } catch (IOException e) {
                    Log.e("AlertUtil", "backup: " + file, e);
                }
            }
        }
        return copied;
    }


    /** Shows the preloaded interstitial over the screen (without one, it is preloaded for next time). */
    public static void showAd(Activity activity) {
        new AdsManager(activity).showInterstitial();
    }
    // the daily bread reminder
    /** Offers a daily reminder of the daily bread at DAILY_BREAD_HOUR:DAILY_BREAD_MINUTES (07:00). */
    public static void offerDailyBreadNotification(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.daily_bread)
                .setMessage(R.string.daily_bread_notification_offer)
                .setPositiveButton(R.string.activate_notification, (dialog, which) -> {
                    AppPreferences prefs = new AppPreferences(activity);
                    NotificationScheduler.scheduleDailyBread(activity,
                            prefs.getInt("DAILY_BREAD_HOUR", 7), prefs.getInt("DAILY_BREAD_MINUTES", 0));
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
