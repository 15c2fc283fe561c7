/*
 * Reads the Authorization header of each request in the form 'AES <encrypted text>', decrypts it
 * into an email and password, and hands them to the configured authenticator. A request whose
 * header is missing, malformed or rejected gets an unauthorized response built with the 'AES'
 * scheme and the realm. The Builder only creates the instance, so the AuthFilter builder can set
 * the authenticator, authorizer and realm on it.
 */
package fr.belmerix.gind.users.auth;

import fr.belmerix.gind.commons.utils.crypt.AES;

import io.dropwizard.auth.AuthFilter;
import io.dropwizard.auth.basic.BasicCredentials;

import java.io.IOException;
import java.security.Principal;

import javax.annotation.Nullable;
import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.SecurityContext;

@Priority(Priorities.AUTHENTICATION)
public class AESCredentialAuthFilter<P extends Principal> extends AuthFilter<BasicCredentials, P> {

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		final BasicCredentials credentials = getCredentials(requestContext.getHeaders().getFirst(HttpHeaders.AUTHORIZATION));

		// Null credentials from getCredentials make AuthFilter.authenticate return false, so they
		// end in the same unauthorized response as a wrong password.
		if (!authenticate(requestContext, credentials, SecurityContext.BASIC_AUTH)) {
			throw new WebApplicationException(unauthorizedHandler.buildResponse(prefix, realm));
		}
	}

	@Nullable
	private BasicCredentials getCredentials(String header) {
		// Setting the prefix here, before filter can build a failure response, makes the challenge
		// name the 'AES' scheme.
		this.prefix = "AES";
		if (header == null) {
			return null;
		}
		int space = header.indexOf(' ');
		// A header with no space, or one that starts with a space, has no scheme name and yields
		// null.
		if (space <= 0) {
			return null;
		}

		final String method = header.substring(0, space);
		if (!prefix.equalsIgnoreCase(method)) {
			return null;
		}

		final String decoded;
		try {
			// Only an IllegalArgumentException from decryption is turned into null; any other
			// exception leaves the filter.
			decoded = new AES().decrypt(header.substring(space + 1));
		} catch (IllegalArgumentException e) {
			logger.warn("Error decoding credentials", e);
			return null;
		}

		// Decoded credentials is 'username:password'
		final int i = decoded.indexOf(':');
		// The text is split at the first colon, so 'alice:pa:ss' gives user 'alice' and password
		// 'pa:ss'; no colon, or a leading colon with an empty user, gives null.
		if (i <= 0) {
			return null;
		}

		final String username = decoded.substring(0, i);
		final String password = decoded.substring(i + 1);
		return new BasicCredentials(username, password);
	}

	/**
	 * Builder for {@link AESCredentialAuthFilter}.
	 *
	 * @param <P> the principal
	 */
	public static class Builder<P extends Principal> extends AuthFilter.AuthFilterBuilder<BasicCredentials, P, AESCredentialAuthFilter<P>> {

		@Override
		protected AESCredentialAuthFilter<P> newInstance() {
			return new AESCredentialAuthFilter<>();
		}
	}
}
