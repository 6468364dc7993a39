/*
 * Constant keys that the rest of the program passes to the preference store, so every writer and
 * reader of a setting names it with the same string; each value is spelled exactly like its
 * constant's name.
 */
package constants;

/**
 * The names the reader's position and choices are stored under in the preference store.
 */
public class PreferenceKeys {
    public static final String BOOK_ID = "BOOK_ID";
    public static final String BOOK_NAME = "BOOK_NAME";
    public static final String BOOK_COUNT = "BOOK_COUNT";
    public static final String CHAPTER_NUMBER = "CHAPTER_NUMBER";
    public static final String CHAPTER_LABEL = "CHAPTER_LABEL";
    public static final String CHAPTER_VERSE_COUNT = "CHAPTER_VERSE_COUNT";
    public static final String VERSE_NUMBER = "VERSE_NUMBER";
    public static final String TRANSLATION_NAME = "TRANSLATION_NAME";
    public static final String READING_PROGRESS = "READING_PROGRESS";
    public static final String READING_PROGRESS_POSITION = "READING_PROGRESS_POSITION";
    /**
     * The start and end indexes are kept under two separate keys, so a reader has to fetch both to
     * rebuild the pair.
     */
    public static final String SAVED_START_INDEX = "SAVED_START_INDEX";
    public static final String SAVED_END_INDEX = "SAVED_END_INDEX";
}
