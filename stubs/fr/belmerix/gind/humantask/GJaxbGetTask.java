// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

public class GJaxbGetTask {
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
