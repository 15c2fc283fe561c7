// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateTaskResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbUpdateTaskResponse {
}
