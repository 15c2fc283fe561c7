// Stand-in for the platform's event model (not served anywhere).
package fr.belmerix.gind.event.pubsub;

public class ObjectFactory {

	public GJaxbMessage createGJaxbMessage() {
		return new GJaxbMessage();
	}
}
