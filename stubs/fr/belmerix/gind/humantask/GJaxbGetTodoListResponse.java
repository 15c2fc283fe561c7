// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getTodoListResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGetTodoListResponse {
	protected List<GJaxbTask> task = new ArrayList<GJaxbTask>();

	public List<GJaxbTask> getTask() {
		return task;
	}
}
