/*
 * Adds a subtitle, name and description to BaseEntry. The fields are package-private, so other
 * classes in this package can read them directly.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class ReferenceItem extends BaseEntry {
	String subtitle;
	String name;
	String description;

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getName() {
		return this.name;
	}
	
	public String getDescription(){
		return this.description;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
}
