package br.com.quamera.bibliasagrada.mulher.model;

public class BookmarkItem {
    private int bookId;
    private int chapterNumber;
    private String title;
    private String subtitle;

    /**
     * The first argument is stored as bookId and the second as chapterNumber, whatever their
     * names.
     */
    public BookmarkItem(int version, int order, String book, String chapterTitle) {
        this.bookId = version;
        this.chapterNumber = order;
        this.title = book;
        this.subtitle = chapterTitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getBookId() {
        return this.bookId;
    }

    public int getChapterNumber() {
        return this.chapterNumber;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Title and subtitle on two lines, e.g. "Genesis\nChapter 1"; a null part shows as "null".
     */
    @Override
    public String toString() {
        return title + "\n" + subtitle;
    }
}
