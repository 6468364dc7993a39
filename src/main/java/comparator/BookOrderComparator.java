package comparator;

import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the books by name, as the language sorts them (SORT_BOOK_ORDER), instead of the canon's
 * order the database gives.
 */
public class BookOrderComparator implements Comparator<VerseItem> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(VerseItem a, VerseItem b) {
        return collator.compare(String.valueOf(a.getBookName()), String.valueOf(b.getBookName()));
    }
}
