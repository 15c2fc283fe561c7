// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

public class GJaxbPut {
	protected String collection;
	protected Object any;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public Object getAny() {
		return any;
	}

	public void setAny(Object any) {
		this.any = any;
	}
}
