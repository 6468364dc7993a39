/*
 * Opens the annotation dialog for one verse on click by handing the activity, verse, button and
 * note view it was built with to AlertUtil.showAnnotation.
 */
package br.com.quamera.bibliasagrada.mulher.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;

/**
 * Keeps the verse, button and note view only to hand them to AlertUtil.showAnnotation on click.
 */
public class ApplyMarkClickListener implements OnClickListener {

    private Activity activity;
    private Button button;
    private VerseItem verseItem;
    private TextView noteView;

    /**
     * No argument is checked for null; the references are passed on as they are when the click
     * happens.
     */
    public ApplyMarkClickListener(Activity activity, Button button, VerseItem verseItem, TextView noteView) {
        this.activity = activity;
        this.button = button;
        this.verseItem = verseItem;
        this.noteView = noteView;
    }

    @Override
    public void onClick(View v) {
        AlertUtil.showAnnotation(activity, verseItem, button, noteView);
    }
}
