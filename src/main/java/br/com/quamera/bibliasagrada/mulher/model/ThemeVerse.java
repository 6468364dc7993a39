package br.com.quamera.bibliasagrada.mulher.model;

/**
 * One Bible reference of a topic (book, chapter and a verse number, a range "3-7" or none for the
 * whole chapter), with the text and book title read from the translation.
 */
public class ThemeVerse {
    private final int id;
    private final int themeId;
    private final int bookId;
    private final int chapter;
    private final String verseNumber;
    private String text;
    private String title;

    public ThemeVerse(int id, int themeId, int bookId, int chapter, String verseNumber, String text) {
        this.id = id;
        this.themeId = themeId;
        this.bookId = bookId;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The book's title. */
    public String getBookName() {
        return title;
    }

    /** "Book chapter", or "Book chapter:verse" when the reference names verses. */
    public String getBookChapter() {
        String reference = title + " " + chapter;
        return verseNumber == null || verseNumber.isEmpty() ? reference : reference + ":" + verseNumber;
    }
}
