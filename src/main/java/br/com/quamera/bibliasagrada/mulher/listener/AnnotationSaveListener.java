/*
 * Saves the note typed in a dialog as the annotation of one verse. The constructor pre-fills the
 * note view with the verse's current annotation. When the dialog button is pressed, onClick writes
 * the view's text through the repository under the verse's book, chapter and verse numbers, copies
 * it into the VerseItem, shows the button and dismisses the dialog with a toast.
 */
package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ToastUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

public class AnnotationSaveListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private BibleRepository repository;
    private VerseItem verseItem;
    private Button saveButton;
    private TextView noteView;
    private AppPreferences prefs;

    public AnnotationSaveListener(Activity activity, Button button, VerseItem verseItem, TextView noteView) {
        this.activity = activity;
        repository = new BibleRepository(this.activity);
        this.saveButton = button;
        this.verseItem = verseItem;
        this.noteView = noteView;
        // Filling the view here makes the dialog open with the saved annotation; a null annotation
        // leaves the view empty.
        this.noteView.setText(this.verseItem.getAnnotation());

    }

    /**
     * Creates the preferences wrapper on first use and reuses it afterwards.
     */
    private AppPreferences getPrefs() {
        if(this.prefs == null) {
            this.prefs = new AppPreferences(this.activity);
        }

        return this.prefs;
    }

    public String getTranslationLocale() {
        // Returns "pt" when no locale code has been stored.
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String note = noteView.getText().toString();
        int bookId = verseItem.getBookId();
        int chapterNumber = verseItem.getChapterNumber();
        int verseNumber = verseItem.getVerseNumber();

        //Salva a observação no banco de dados
        repository.saveAnnotation(bookId, chapterNumber, verseNumber, note);
        //Keep in current Item
        verseItem.setAnnotation(note);
        // The button is shown after every save, including when the note is empty.
        saveButton.setVisibility(View.VISIBLE);

        String templateMessage = this.activity.getString(R.string.annotation_saved);
        ToastUtils.show(this.activity, templateMessage);
        dialog.dismiss();
    }
}
