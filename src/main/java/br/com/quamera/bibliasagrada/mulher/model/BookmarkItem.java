/*
 * Holds a bookmark's book id, chapter number, title and subtitle, all given at construction and
 * changeable later.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class BookmarkItem {
    private int bookId;
    private int chapterNumber;
    private String title;
    private String subtitle;

    public BookmarkItem(int bookId, int chapterNumber, String title, String subtitle) {
        this.bookId = bookId;
        this.chapterNumber = chapterNumber;
        this.title = title;
        this.subtitle = subtitle;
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
     * Returns the title and subtitle on two lines, for example "Title\nSubtitle"; a null part
     * prints as the text "null".
     */
    @Override
    public String toString() {
        return title + "\n" + subtitle;
    }
}
