// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

public class GJaxbGetTodoList {
	protected String userEmail;

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
}
