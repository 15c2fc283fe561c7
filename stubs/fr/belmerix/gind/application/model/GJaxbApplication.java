// Stand-in for the platform's application model (not served anywhere): the running application.
package fr.belmerix.gind.application.model;

public class GJaxbApplication {
	protected String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
