// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

public class GJaxbAddTaskASync {
	protected GJaxbTask task;

	public GJaxbTask getTask() {
		return task;
	}

	public void setTask(GJaxbTask task) {
		this.task = task;
	}
}
