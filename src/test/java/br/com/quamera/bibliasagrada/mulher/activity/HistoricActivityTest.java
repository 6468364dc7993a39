/*
 * Checks the reading history: each MainActivity opened with BOOK_ID and CHAPTER_NUMBER set is
 * recorded, the history screen lists those chapters newest first, and clicking a row writes that
 * chapter back to the preferences and starts MainActivity.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;

@RunWith(RobolectricTestRunner.class)
public class HistoricActivityTest {

    @Test
    public void theChaptersLastReadAreListedLatestFirstAndATapReopensOne() throws Exception {
        ScreensTestData.installBible();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Book and chapter pairs, opened in this order: 1:2, 40:1, 19:1. The list shows them
        // reversed, so the expected rows run from book 19 back to book 1.
        int[][] read = {{1, 2}, {40, 1}, {19, 1}};
        for (int[] chapter : read) {
            prefs.putInt("BOOK_ID", chapter[0]);
            prefs.putInt("CHAPTER_NUMBER", chapter[1]);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The short pause keeps the three openings apart in time, so their order in the list
            // cannot tie.
            Thread.sleep(2);
        }

        HistoricActivity history = Robolectric.buildActivity(HistoricActivity.class).setup().get();
        ListView list = history.findViewById(R.id.screenList);
        String[] rows = {"1 - Salmos", "1 - Mateus", "2 - Gênesis"};
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            assertEquals(rows[i], name.getText().toString());
        }

        // Position 2 is the oldest row, "2 - Gênesis", so the preferences must go back to book 1,
        // chapter 2.
        list.performItemClick(null, 2, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getInt("BOOK_ID", 0));
        assertEquals(2, prefs.getInt("CHAPTER_NUMBER", 0));
    }
}
