/*
 * Gives VerseListActivity the annotated verses and their empty-list message. It also adds a long
 * press on a row, which hands the row's annotation button and text to a RemoveMarkClickListener
 * and runs it at once.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.listener.RemoveMarkClickListener;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.List;

/**
 * The verses with an annotation: a row's button opens the annotation (ApplyMarkClickListener,
 * set by VerseAdapter); a long press asks to remove it (RemoveMarkClickListener).
 */
public class SearchAnnotationsActivity extends VerseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row's own button and annotation views go to the listener with the row's verse.
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            Button button = row.findViewById(R.id.btnSeeAnnotation);
            TextView annotation = row.findViewById(R.id.annotation);
            // The listener is called directly, so a long press acts as a click on it.
            new RemoveMarkClickListener(this, button, (VerseItem) parent.getItemAtPosition(position), annotation).onClick(row);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    protected List<VerseItem> loadVerses() {
        return getRepository().getAnnotatedVerses();
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.no_annotations;
    }
}
