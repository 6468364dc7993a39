/*
 * Holds one highlighted passage: book id, chapter number, list position, text and a selected flag.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class HighlightEntry {
	private int bookId;
	private int chapterNumber;
	private int position;
	private String text;
	private boolean selected;

	/**
	 * The constructor takes text and selected before position. bookId has no setter, so it keeps
	 * the value it was constructed with.
	 */
	public HighlightEntry(int bookId, int chapterNumber, String text, boolean selected, int position) {
		this.bookId = bookId;
		this.chapterNumber = chapterNumber;
		this.text = text;
		this.selected = selected;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public int getBookId() {
		return bookId;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public String getText() {
		return text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public void setText(String text) {
		this.text = text;
	}
}
