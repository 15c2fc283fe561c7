// Stand-in for the platform's human task service model (not served anywhere).
package fr.belmerix.gind.humantask;

public class ObjectFactory {

	public GJaxbTask createGJaxbTask() {
		return new GJaxbTask();
	}
}
