package br.com.quamera.bibliasagrada.mulher.model;

public class HighlightEntry {
	private int bookId;
	private int chapterNumber;
	private int position;
	private String text;
	private boolean selected;

	/**
	 * The order argument is stored as position and chapter as chapterNumber.
	 */
	public HighlightEntry(int bookId, int chapter, String text, boolean selected, int order) {
		this.bookId = bookId;
		this.chapterNumber = chapter;
		this.text = text;
		this.selected = selected;
		this.position = order;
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

	/**
	 * Sets position, whatever the parameter is called.
	 */
	public void setPosition(int chapter) {
		this.position = chapter;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Sets chapterNumber, whatever the parameter is called.
	 */
	public void setChapterNumber(int order) {
		this.chapterNumber = order;
	}

	public void setText(String text) {
		this.text = text;
	}
}
