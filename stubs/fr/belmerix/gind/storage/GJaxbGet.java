// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

public class GJaxbGet {
	protected String collection;
	protected String id;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
