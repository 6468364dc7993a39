/*
 * Serializable result entry carrying a title, path, position, chapter number, preview, snippet and
 * count. It has no constructor of its own, so every field starts as null or 0 until set.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import java.io.Serializable;

public class SearchHit implements Serializable {
	private String title;
	private String path;
	private int position;
	private int chapterNumber;
	private String preview;
	private String snippet;
	private int count;

	/**
	 * ChapterItemClickListener uses this value as the book to save and ignores values of zero
	 * or below.
	 */
	public int getPosition() {
		return position;
	}

	public String getPreview() {
		return preview;
	}

	public String getPath() {
		return path;
	}

	public int getCount() {
		return count;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * setSnippet and setTitle both take a parameter named text; each writes only its own field.
	 */
	public void setSnippet(String text) {
		this.snippet = text;
	}

	public void setTitle(String text) {
		this.title = text;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}
}
