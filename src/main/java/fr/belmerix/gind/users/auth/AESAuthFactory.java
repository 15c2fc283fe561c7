/*
 * Turns an Authorization header of the form "<prefix> <token>" into an authenticated principal for
 * the current request. The token is AES-decrypted into "username:password", wrapped as
 * BasicCredentials and handed to the configured authenticator. The servlet request comes in
 * through @Context or setRequest, and provide() reads it on each call. clone(required) builds a
 * copy that shares the authenticator, realm, class, prefix and handler and differs only in whether
 * a missing login is rejected.
 */
package fr.belmerix.gind.users.auth;

import com.google.common.base.Optional;

import fr.belmerix.gind.commons.utils.crypt.AES;

import io.dropwizard.auth.AuthFactory;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.DefaultUnauthorizedHandler;
import io.dropwizard.auth.UnauthorizedHandler;
import io.dropwizard.auth.basic.BasicCredentials;

import java.net.URI;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public final class AESAuthFactory<T> extends AuthFactory<BasicCredentials, T> {

	private static final Logger LOG = Logger.getLogger(AESAuthFactory.class.getName());

	private final boolean required;
	private final Class<T> generatedClass;
	private final String realm;
	/**
	 * This is the scheme word expected before the first space of the header, and it is compared
	 * ignoring case.
	 */
	private String prefix = "AES";
	private UnauthorizedHandler unauthorizedHandler = new DefaultUnauthorizedHandler();

	@Context
	private HttpServletRequest request;

	public AESAuthFactory(final Authenticator<BasicCredentials, T> authenticator, final String realm, final Class<T> generatedClass) {
		super(authenticator);
		this.required = false;
		this.realm = realm;
		this.generatedClass = generatedClass;
	}

	private AESAuthFactory(final boolean required, final Authenticator<BasicCredentials, T> authenticator, final String realm, final Class<T> generatedClass) {
		super(authenticator);
		this.required = required;
		this.realm = realm;
		this.generatedClass = generatedClass;
	}

	public AESAuthFactory<T> prefix(final String prefix) {
		this.prefix = prefix;
		return this;
	}

	public AESAuthFactory<T> responseBuilder(final UnauthorizedHandler unauthorizedHandler) {
		this.unauthorizedHandler = unauthorizedHandler;
		return this;
	}

	@Override
	public AuthFactory<BasicCredentials, T> clone(boolean required) {
		return new AESAuthFactory<T>(required, authenticator(), realm, generatedClass).prefix(prefix).responseBuilder(unauthorizedHandler);
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	@SuppressWarnings("deprecation")
	@Override
	public T provide() {
		// With no request bound, no credentials can be read, so null is returned even when
		// required is set.
		if (request != null) {
			final String header = request.getHeader(HttpHeaders.AUTHORIZATION);
			try {
				if (header != null) {
					// The check space > 0 demands a non-empty scheme. For example, "AES abc" gives
					// space 3, method "AES" and token "abc".
					final int space = header.indexOf(' ');
					if (space > 0) {
						final String method = header.substring(0, space);
						if (prefix.equalsIgnoreCase(method)) {
							String token = header.substring(space + 1);
							LOG.finest("encrypted token received");
							// The literal strings "null" and "undefined" are handled like a
							// missing token and fall through to the required check below.
							if (token != null && !"null".equals(token) && !"undefined".equals(token)) {
								String decrypt = new AES().decrypt(header.substring(space + 1));
								LOG.finest("token decrypted");
								// The split is at the first colon, so "a@b:pw:x" yields username
								// "a@b" and password "pw:x". The check i > 0 rejects an empty
								// username.
								final int i = decrypt.indexOf(':');
								if (i > 0) {
									final String username = decrypt.substring(0, i);
									final String password = decrypt.substring(i + 1);
									final BasicCredentials credentials = new BasicCredentials(username, password);
									final Optional<T> result;
									try {
										result = authenticator().authenticate(credentials);
									} catch (AuthenticationException e) {
										// A rejected login becomes a 401 whose plain-text body
										// carries the authenticator's message.
										throw new WebApplicationException(Response.status(Response.Status.UNAUTHORIZED).entity(e.getMessage()).type(MediaType.TEXT_PLAIN_TYPE).build());
									}
									if (result.isPresent()) {
										return result.get();
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// This is an exact class-name check. The 401 built above passes through unchanged.
				// Any other error raised while decoding or authenticating becomes a 500.
				if (!e.getClass().getName().equals(WebApplicationException.class.getName())) {
					LOG.warning("Error authenticating credentials: " + e.getMessage());
					throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
				} else{
					throw (WebApplicationException) e;
				}
			}
			// Reached when the header is absent, malformed or uses another scheme, or when no
			// principal results. A required factory answers 401 with a Location of "Login"; an
			// optional one returns null.
			if (required) {
				final URI uri = URI.create("Login");
				final Response response = Response.seeOther(uri).status(Response.Status.UNAUTHORIZED).build();
				throw new WebApplicationException(response);
			}
		}
		return null;
	}

	public Class<T> getGeneratedClass() {
		return generatedClass;
	}
}
