// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

public class GJaxbUpdate {
	protected String collection;
	protected String id;
	protected Object any;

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

	public Object getAny() {
		return any;
	}

	public void setAny(Object any) {
		this.any = any;
	}
}
