package comparator;

import br.com.quamera.bibliasagrada.mulher.model.BookEntry;

import java.text.Collator;
import java.util.Comparator;

/** Orders topics by name, alphabetically in the user's language (accents and case aside). */
public class ThemeComparator implements Comparator<BookEntry> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(BookEntry first, BookEntry second) {
        return collator.compare(first.getName(), second.getName());
    }
}
