/*
 * Tests how SearchAdapter filters four SavedNote entries, one of them without a title, with and
 * without a cap on the number shown. shownFor starts the adapter's filter and drives the main
 * looper until the callback reports a count. It then checks that getCount agrees with that count,
 * so every assertion sees the adapter after it has applied the result.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import br.com.quamera.bibliasagrada.mulher.model.SavedNote;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    /**
     * Builds the adapter with the given cap; the second entry has a null title, which is the case
     * the empty-query checks rely on.
     */
    private static SearchAdapter<SavedNote> adapter(int limit) {
        return new SearchAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, android.R.id.text1, limit,
                Arrays.asList(new SavedNote("a", false, "Gênesis", null), new SavedNote("b", false, null, null),
                        new SavedNote("c", false, "Êxodo", null), new SavedNote("d", false, "Salmos", null)));
    }

    /** How many entries show once the filter has answered. */
    private static int shownFor(SearchAdapter<SavedNote> adapter, String query) throws InterruptedException {
        // A one-slot array lets the lambda write the count; -1 marks that the filter has not
        // answered yet.
        int[] shown = {-1};
        adapter.getFilter().filter(query, count -> shown[0] = count);
        // Polls for at most 300 rounds of 10 ms, about 3 s: the sleep gives the filter's worker
        // time to run, and idleFor delivers the result it posts to the main looper.
        for (int i = 0; i < 300 && shown[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(shown[0], adapter.getCount());
        return shown[0];
    }

    @Test
    public void queriesMatchLabelsWhateverTheirCaseAndAccentsUpToTheLimit() throws InterruptedException {
        SearchAdapter<SavedNote> adapter = adapter(0);
        assertEquals(1, shownFor(adapter, "GÊNESIS"));
        assertEquals("Gênesis", adapter.getItem(0).getLabel());
        // "exo" matches "Êxodo" although the query lacks the accent and the capital.
        assertEquals(1, shownFor(adapter, "exo"));
        assertEquals("Êxodo", adapter.getItem(0).getLabel());
        // an entry without a title shows only while nothing is typed
        assertEquals(4, shownFor(adapter, ""));
        // With a cap of 2, the empty query's four entries are cut to two, while the cap of 0 above
        // let all four show.
        assertEquals(2, shownFor(adapter(2), ""));
    }
}
