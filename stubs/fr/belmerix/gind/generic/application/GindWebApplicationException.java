// Stand-in for the platform's generic application host (not served anywhere): an error answered with a status.
package fr.belmerix.gind.generic.application;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class GindWebApplicationException extends WebApplicationException {

	public GindWebApplicationException(Throwable cause, Response.Status status, String method) {
		super(method + ": " + cause.getMessage(), cause, status);
	}
}
