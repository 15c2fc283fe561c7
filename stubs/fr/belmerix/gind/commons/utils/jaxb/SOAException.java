// Stand-in for the platform's commons module (not served anywhere): the error of the JSON/JAXB mapping.
package fr.belmerix.gind.commons.utils.jaxb;

public class SOAException extends Exception {

	public SOAException(String message, Throwable cause) {
		super(message, cause);
	}
}
