// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "addTaskASyncResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbAddTaskASyncResponse {
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
