package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;
import android.app.AlertDialog;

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
}
