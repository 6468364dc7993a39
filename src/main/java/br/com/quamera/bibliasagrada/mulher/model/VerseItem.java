/*
 * Holds one verse as shown in the reading list: its book, chapter and verse numbers, text, list
 * position, and user state such as favourite, highlight, selection, mark colour, annotation and
 * note. Listeners read and update these objects in place. The three key constants name the values
 * passed between screens and stored in preferences.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import java.io.Serializable;

public class VerseItem implements Serializable {
        private static final long serialVersionUID = 3314171231701790074L;

        /**
         * VerseItemClickListener uses these keys both for intent extras, with string values, and
         * for preference entries, with int values.
         */
        public static final String KEY_BOOK_ID = "BOOK_ID";
	public static final String KEY_CHAPTER_NUMBER = "CHAPTER_NUMBER";
	public static final String KEY_VERSE_NUMBER = "VERSE_NUMBER";

	private int bookId;
	private int chapterNumber;
	private int verseNumber;
	private String text;
	private int listPosition;
	private boolean favorite;
	private boolean highlighted;
	private boolean selected;
	/**
	 * MarkSelectionClickListener stores its palette number here when it marks a verse.
	 */
	private int color;
	private String annotation;
	private String markName;
	private String note;
	private String styleName;

	public void setNote(String note) {
		this.note = note;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public void setVerseNumber(int verseNumber) {
		this.verseNumber = verseNumber;
	}

	public String getAnnotation() {
		return this.annotation;
	}

	public int getBookId() {
		return bookId;
	}

	public String getMarkName() {
		return markName;
	}

	public String getText() {
		return text;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public int getListPosition() {
		return listPosition;
	}

	public int getColor() {
		return this.color;
	}

	public String getNote() {
		return this.note;
	}

	public String getStyleName() {
		return this.styleName;
	}

	public int getVerseNumber() {
		return verseNumber;
	}

	/**
	 * The annotation must be set first; a null annotation throws NullPointerException here.
	 */
	public boolean isAnnotationEmpty() {
		return this.annotation.isEmpty();
	}

	public boolean isFavorite() {
		return this.favorite;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	/**
	 * Only the exact, case-sensitive string "true" sets the flag; "TRUE", "yes" and null all give
	 * false.
	 */
	public void setFavoriteFromString(String favorite) {
		if (favorite == null) {
			favorite = "false";
		}

		this.favorite = favorite.equals("true") ? true : false;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Same rule as setFavoriteFromString: only "true" counts, and null means false.
	 */
	public void setHighlightedFromString(String highlighted) {
		if (highlighted == null) {
			highlighted = "false";
		}

		this.highlighted = highlighted.equals("true") ? true : false;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// the book's name as the database gives it, and the chapter under the name other files use
	private String bookName;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * Returns the same field as getChapterNumber.
	 */
	public int getChapter() {
		return chapterNumber;
	}

	// the verse's text alone (getText starts with the verse number)
	private String verseText;

	public String getVerseText() {
		return verseText;
	}

	public void setVerseText(String verseText) {
		this.verseText = verseText;
	}
}
