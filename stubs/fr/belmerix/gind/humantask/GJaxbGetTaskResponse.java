// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getTaskResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGetTaskResponse {
	protected GJaxbTask task;

	public GJaxbTask getTask() {
		return task;
	}

	public void setTask(GJaxbTask task) {
		this.task = task;
	}
}
