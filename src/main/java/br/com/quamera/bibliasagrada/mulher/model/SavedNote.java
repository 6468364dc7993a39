/*
 * Serializable record of a saved note: the noted text, a favourite flag, a label, the note itself
 * and the book name.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import java.io.Serializable;

/**
 * Entry representing a saved note.
 */

public class SavedNote implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private boolean favorite;
    private String text;
    private String bookName;
    private String label;
    private String note;

    public SavedNote() {
        
    }
    
    /**
     * The four-argument constructor leaves bookName null; the no-argument one leaves every string
     * null and favourite false.
     */
    public SavedNote(String text, boolean favorite, String label, String note) {
        this.text = text;
        this.favorite = favorite;
        this.label = label;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getText() {
    	return text;
    }

    public String getBookName() {
        return bookName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * The parameter is named text, but it sets the note field, not the text field.
     */
    public void setNote(String text) {
        this.note = text;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setText(String text) {
    	this.text = text;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
