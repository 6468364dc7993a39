/*
 * Pairs a book's numeric id with its name; both come from the constructor and can be changed
 * through setters.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class BookEntry {
	private int id;
	private String name;

	public BookEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}
}
