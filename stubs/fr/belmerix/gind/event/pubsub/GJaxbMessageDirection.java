// Stand-in for the platform's event model (not served anywhere).
package fr.belmerix.gind.event.pubsub;

public enum GJaxbMessageDirection {
	IN, OUT
}
