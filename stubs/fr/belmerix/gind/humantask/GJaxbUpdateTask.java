// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

public class GJaxbUpdateTask {
	protected String id;
	protected GJaxbTask task;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public GJaxbTask getTask() {
		return task;
	}

	public void setTask(GJaxbTask task) {
		this.task = task;
	}
}
