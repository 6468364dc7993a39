package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;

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

    // reader: a verse's annotation (names in full so that the import list stays the lead's)

    /**
     * Edits the verse's annotation: Save stores it (AnnotationSaveListener), Remove asks first
     * (showRemoveDialog). button is the row's "see annotation" button; noteView the row's
     * annotation text, or null.
     */
    public static void showAnnotation(final Activity activity, final br.com.quamera.bibliasagrada.mulher.model.VerseItem verse,
                                      final android.widget.Button button, final android.widget.TextView noteView) {
        android.widget.EditText input = new android.widget.EditText(activity);
        input.setMinLines(3);
        new AlertDialog.Builder(activity)
                .setTitle(verse.getBookName() + " " + verse.getChapterNumber() + ":" + verse.getVerseNumber())
                .setView(input)
                .setPositiveButton(br.com.quamera.bibliasagrada.mulher.R.string.save_annotation,
                        new br.com.quamera.bibliasagrada.mulher.listener.AnnotationSaveListener(activity, button, verse, input))
                .setNeutralButton(br.com.quamera.bibliasagrada.mulher.R.string.remove_annotation,
                        (dialog, which) -> showRemoveDialog(activity, verse, button, noteView))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks, then clears the verse's annotation in the database and in its row. */
    public static void showRemoveDialog(final Activity activity, final br.com.quamera.bibliasagrada.mulher.model.VerseItem verse,
                                        final android.widget.Button button, final android.widget.TextView noteView) {
        new AlertDialog.Builder(activity)
                .setMessage(br.com.quamera.bibliasagrada.mulher.R.string.remove_annotation_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    new br.com.quamera.bibliasagrada.mulher.repository.BibleRepository(activity)
                            .saveAnnotation(verse.getBookId(), verse.getChapterNumber(), verse.getVerseNumber(), "");
                    verse.setAnnotation("");
                    button.setVisibility(android.view.View.GONE);
                    if (noteView != null) {
                        noteView.setText("");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // dashboard
    /** A page of the web in a dialog. */
    public static void showWebPage(Activity activity, String title, String url) {
        android.webkit.WebView page = new android.webkit.WebView(activity);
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
            builder.setNeutralButton(activity.getString(br.com.quamera.bibliasagrada.mulher.R.string.read_policy), (dialog, which) -> showWebPage(activity, title, url));
        builder.show();
    }

    /**
     * Saves the app's data files (<dataDir>/mp3 and <dataDir>/databases: translations with their
     * marks, notes and favourites, dictionaries) into the folder, or restores them from it; a null
     * folder is the app's own "backup" folder on the external storage.
     */
    public static void showBackupDialog(final Activity activity, java.io.File folder) {
        final java.io.File backup = folder != null ? folder : activity.getExternalFilesDir("backup");
        final java.io.File data = new java.io.File(activity.getApplicationInfo().dataDir);
        String[] options = {activity.getString(br.com.quamera.bibliasagrada.mulher.R.string.backup_save), activity.getString(br.com.quamera.bibliasagrada.mulher.R.string.backup_restore)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(br.com.quamera.bibliasagrada.mulher.R.string.backup))
                .setItems(options, (dialog, which) -> {
                    int copied = which == 0 ? copyFolders(data, backup) : copyFolders(backup, data);
                    int done = copied == 0 ? br.com.quamera.bibliasagrada.mulher.R.string.backup_none
                            : which == 0 ? br.com.quamera.bibliasagrada.mulher.R.string.backup_saved : br.com.quamera.bibliasagrada.mulher.R.string.backup_restored;
                    br.com.lanlelin.utils.ToastUtils.show(activity, activity.getString(done));
                })
                .show();
    }

    /** Copies the files of from/mp3 and from/databases into the same folders under to; returns how many. */
    private static int copyFolders(java.io.File from, java.io.File to) {
        int copied = 0;
        for (String name : new String[]{"mp3", "databases"}) {
            java.io.File[] files = new java.io.File(from, name).listFiles(java.io.File::isFile);
            if (files == null)
                continue;
            new java.io.File(to, name).mkdirs();
            for (java.io.File file : files) {
                try {
                    java.nio.file.Files.copy(file.toPath(), new java.io.File(new java.io.File(to, name), file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                } catch (java.io.IOException e) {
                    android.util.Log.e("AlertUtil", "backup: " + file, e);
                }
            }
        }
        return copied;
    }

    // --- ads ---

    /** Shows the preloaded interstitial over the screen (without one, it is preloaded for next time). */
    public static void showAd(Activity activity) {
        new AdsManager(activity).showInterstitial();
    }
    // content: the daily bread reminder
    /** Offers a daily reminder of the daily bread at DAILY_BREAD_HOUR:DAILY_BREAD_MINUTES (07:00). */
    public static void offerDailyBreadNotification(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(br.com.quamera.bibliasagrada.mulher.R.string.daily_bread)
                .setMessage(br.com.quamera.bibliasagrada.mulher.R.string.daily_bread_notification_offer)
                .setPositiveButton(br.com.quamera.bibliasagrada.mulher.R.string.activate_notification, (dialog, which) -> {
                    br.com.lanlelin.utils.AppPreferences prefs = new br.com.lanlelin.utils.AppPreferences(activity);
                    br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler.scheduleDailyBread(activity,
                            prefs.getInt("DAILY_BREAD_HOUR", 7), prefs.getInt("DAILY_BREAD_MINUTES", 0));
                })
                .setNegativeButton(br.com.quamera.bibliasagrada.mulher.R.string.later, null)
                .show();
    }
}
