/*
 * Robolectric tests for the favourites, marks and annotations screens. The apply helper selects a
 * verse row in the reader and taps one of its buttons. The open helper builds a list screen,
 * checks that it holds the one expected verse, and checks that tapping the verse restarts the
 * reader on it. The second test edits and then removes an annotation from its own screen.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;

/** Favourites, marks and annotations made in the reader, on their screens. */
@RunWith(RobolectricTestRunner.class)
public class VerseListScreensTest {

    /**
     * Set by the first test before apply is called. apply reads both fields.
     */
    private MainActivity reader;
    private ListView verses;

    /** Selects the verse in the reader (a tap on its row), then taps the button. */
    private void apply(int verse, int button) {
        // Verse numbers are one-based and list positions are zero-based, so verse 2 is row 1. The
        // row view the adapter makes is passed to the click.
        int position = verse - 1;
        verses.performItemClick(verses.getAdapter().getView(position, null, verses), position, 0);
        reader.findViewById(button).performClick();
        // Idles so that work the button posts to the main looper has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView open(Class<? extends VerseListActivity> screen, int verse) {
        VerseListActivity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.screenList);
        // Each screen must list exactly the one verse given to it, and the screen's name labels a
        // failing count.
        assertEquals(screen.getSimpleName(), 1, list.getCount());
        VerseItem item = (VerseItem) list.getItemAtPosition(0);
        assertEquals(verse, item.getVerseNumber());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Integer.toString(verse), intent.getStringExtra("VERSE_NUMBER"));
        return list;
    }

    @Test
    public void aFavouriteAMarkAndAnAnnotationMadeInTheReaderShowOnTheirScreens() throws Exception {
        ScreensTestData.installBible();
        reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        verses = reader.findViewById(R.id.bibleContent);
        apply(2, R.id.favoriteBtn);
        apply(3, R.id.color4Btn);
        apply(4, R.id.edit_annotationsBtn);
        // The annotation button opens a dialog whose view is the EditText, and its positive button
        // saves the note.
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("Lembrar desta promessa");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView favourites = open(SearchFavoritesActivity.class, 2);
        TextView favourite = favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.favoriteVerse);
        // The favourite row shows Gênesis 1:2 followed by the verse text from its third character
        // on.
        assertEquals("Gênesis 1:2 " + ((VerseItem) favourites.getItemAtPosition(0)).getText().substring(2), favourite.getText().toString());
        ListView marks = open(SearchMarksActivity.class, 3);
        // Colour button 4 stores colour 4, and the marks row takes R.color.color_to_appy_4 as its
        // background.
        assertEquals(4, ((VerseItem) marks.getItemAtPosition(0)).getColor());
        assertEquals(reader.getColor(R.color.color_to_appy_4),
                ((ColorDrawable) marks.getAdapter().getView(0, null, marks).getBackground()).getColor());
        ListView annotations = open(SearchAnnotationsActivity.class, 4);
        assertEquals("Lembrar desta promessa", ((VerseItem) annotations.getItemAtPosition(0)).getAnnotation());
    }

    @Test
    public void anAnnotationIsEditedFromItsRowAndRemovingItTakesItOffItsScreen() throws Exception {
        BibleRepository bible = ScreensTestData.installBible();
        // The note is saved straight into the repository before the screen opens. It is read back
        // at index 1 of chapter 1's verses, which is the second verse.
        bible.saveAnnotation(1, 1, 2, "Uma nota");
        SearchAnnotationsActivity screen = Robolectric.buildActivity(SearchAnnotationsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.screenList);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btnSeeAnnotation).performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(note).getView();
        assertEquals("Uma nota", text.getText().toString());
        text.setText("Outra nota");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the save has run before the stored note is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Outra nota", bible.getChapterVerses(1, 1).get(1).getAnnotation());

        // A long click asks whether to remove the note. Confirming hides the see-annotation button
        // on the same row view, and a newly built screen lists nothing and shows no_annotations.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.btnSeeAnnotation).getVisibility());

        screen = Robolectric.buildActivity(SearchAnnotationsActivity.class).setup().get();
        assertEquals(0, ((ListView) screen.findViewById(R.id.screenList)).getCount());
        TextView empty = screen.findViewById(R.id.emptyText);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.no_annotations), empty.getText().toString());
    }
}
