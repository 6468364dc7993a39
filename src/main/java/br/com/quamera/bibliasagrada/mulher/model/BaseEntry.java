package br.com.quamera.bibliasagrada.mulher.model;

/**
 * One entry of a remote list (a product or an app): its image URL, name, description and
 * package.
 */
public class BaseEntry {
	String image;
	String name;
	String description;
	String packageName;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
