/*
 * Lets Jersey resource methods receive an authenticated principal through @Auth parameters. For
 * each annotated parameter, getInjectable builds an injectable that holds the shared authenticator
 * and the annotation's required flag. On each request, getValue reads an "AES <token>"
 * Authorization header, decrypts the token into "username:password" and hands BasicCredentials to
 * the authenticator. A present result is injected. Otherwise a required parameter gets a 401
 * response with a "Login" location, and an optional one gets null.
 */
package fr.belmerix.gind.users.auth;

import com.google.common.base.Optional;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.Parameter;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;
import com.yammer.dropwizard.auth.Auth;
import com.yammer.dropwizard.auth.AuthenticationException;
import com.yammer.dropwizard.auth.Authenticator;
import com.yammer.dropwizard.auth.basic.BasicCredentials;

import fr.belmerix.gind.commons.utils.crypt.AES;

import java.net.URI;
import java.util.logging.Logger;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * For guards comments, please check the {@link com.yammer.dropwizard.auth.basic.BasicAuthProvider}
 * 
 */
public class AESAuthProvider<T> implements InjectableProvider<Auth, Parameter> {

    /**
     * One instance per annotated parameter, so the required flag can differ between parameters
     * sharing one authenticator.
     */
    private static class BasicAuthInjectable<T> extends AbstractHttpContextInjectable<T> {

        /**
         * Compared case-insensitively, so "aes" and "Aes" are also accepted as the scheme.
         */
        private static final String PREFIX = "AES";

        private final Authenticator<BasicCredentials, T> authenticator;
        /**
         * Decides whether a missing or rejected credential ends in a 401 or in an injected null.
         */
        private final boolean required;

        private BasicAuthInjectable(Authenticator<BasicCredentials, T> authenticator, boolean required) {
            this.authenticator = authenticator;
            this.required = required;
        }

        @Override
        public T getValue(HttpContext httpContext) {
            String from = httpContext.getRequest().getPath();
            LOG.finest("from: " + from);
            LOG.finest("authentification required: " + required);
            System.out.println("from: " + from);
            System.out.println("authentification required: " + required);
            // A missing header skips all parsing and goes straight to the required check below.
            final String header = httpContext.getRequest().getHeaderValue("Authorization");

            try {
                if (header != null) {
                    // For "AES abc", space is 3, method is "AES" and token is "abc". A header with
                    // no space, or starting with one, falls through to the required check.
                    final int space = header.indexOf(' '); // get type from header
                    if (space > 0) { //if valid parseable
                        final String method = header.substring(0, space);
                        if (PREFIX.equalsIgnoreCase(method)) {
                            String token = header.substring(space + 1);
                            // Tokens spelled "null" or "undefined" are treated as absent rather
                            // than decrypted.
                            if (token != null && !"null".equals(token) && !"undefined".equals(token)) { // null-safe
                                String decrypt = new AES().decrypt(header.substring(space + 1));
                                // Splits at the first colon, so "bob:a:b" gives username "bob" and
                                // password "a:b". i > 0 rejects an empty username.
                                final int i = decrypt.indexOf(':'); // parse credentials
                                if (i > 0) {
                                    final String username = decrypt.substring(0, i); // setup credentials
                                    final String password = decrypt.substring(i + 1);
                                    final BasicCredentials credentials = new BasicCredentials(username, password);
                                    Optional<T> result = null;
                                    try {
                                        result = authenticator.authenticate(credentials);
                                    } catch (AuthenticationException ex) {
                                        throw new WebApplicationException(
                                                Response.status(Response.Status.UNAUTHORIZED).entity(ex.getMessage()).type(MediaType.TEXT_PLAIN_TYPE).build());
                                    }
                                    // An absent result falls through to the required check, like a
                                    // malformed header.
                                    if (result.isPresent()) {
                                        return result.get();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (WebApplicationException ex) {
                // Rethrown unchanged so the 401 built above is not turned into a 500 by the next
                // handler.
                throw ex;
            } catch (Exception ex) {
                // Any other exception inside the block becomes a 500 response, and only its
                // message is logged.
                LOG.warning("Error authenticating credentials: " + ex.getMessage());
                throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
            }

            // Reached when the header is missing, malformed or rejected by the authenticator.
            if (required) {
                URI redirlocation = URI.create("Login");
                // seeOther sets the Location to the relative "Login" URI, but the status is then
                // overridden to 401.
                Response response = Response.seeOther(redirlocation).status(Response.Status.UNAUTHORIZED).build();
                System.out.println("throw redirection: \n" + response);
                throw new WebApplicationException(response);
            }
            // Only optional parameters get here, so resource methods must accept a null principal.
            return null;
        }
    }

    private static final Logger LOG = Logger.getLogger(AESAuthProvider.class.getName());
    private final Authenticator<BasicCredentials, T> authenticator;

    /**
     * Creates the provider.
     * 
     * @param authenticator
     *            the authenticator
     */
    public AESAuthProvider(Authenticator<BasicCredentials, T> authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public ComponentScope getScope() {
        // Injectables are resolved per request, since each one reads the current request's header.
        return ComponentScope.PerRequest;
    }

    @Override
    public Injectable<?> getInjectable(ComponentContext ic, Auth a, Parameter c) {
        return new BasicAuthInjectable<T>(authenticator, a.required());
    }
}
