// Stand-in for the platform's event model (not served anywhere): a message published on a topic.
package fr.belmerix.gind.event.pubsub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "message")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbMessage {
	protected String id;
	protected GJaxbMessageDirection messageDirection;

	public String getId() {
		return id;
	}

	public GJaxbMessageDirection getMessageDirection() {
		return messageDirection;
	}
}
