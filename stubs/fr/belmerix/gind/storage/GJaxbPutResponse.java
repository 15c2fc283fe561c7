// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

public class GJaxbPutResponse {
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
