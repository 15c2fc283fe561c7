/*
 * Checks the email and password that the AES filter decoded against users held in storage, and
 * wraps the matching stored user as a DWUser principal.
 */
package fr.belmerix.gind.users.auth;

import fr.belmerix.gind.users.DWUser;
import fr.belmerix.gind.users.backend.UsersManagerClient;
import fr.belmerix.gind.users.model.GJaxbUser;

import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.basic.BasicCredentials;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authenticate the user by email and password against the users storage
 */
public class AESAuthenticator implements Authenticator<BasicCredentials, DWUser> {
	private static Logger LOG = LoggerFactory.getLogger(AESAuthenticator.class.getName());
	private UsersManagerClient client = null;

	public AESAuthenticator(UsersManagerClient client) {
		this.client = client;
	}

	@Override
	public Optional<DWUser> authenticate(BasicCredentials credentials) throws AuthenticationException {
		try {
			String email = credentials.getUsername();

			List<GJaxbUser> users = client.getUserByEmail(email);

			// A null or empty result means the email is unknown. More than one match is refused
			// except for one fixed email, for which the first match is used.
			if (users == null || users.size() == 0) {
				throw new AuthenticationException("User not registered. Email '" + email + "' is unknown !!!");
			}

			if (users.size() > 1) {
				if (!email.equals("superuser@university.example"))
					throw new AuthenticationException("Several users are registered from email '" + email + "' . Please contact administrator!!!");
			}
			GJaxbUser user = users.get(0);
			// The stored password string is compared byte for byte with the supplied one, so the
			// client must send exactly the stored form; MessageDigest.isEqual does not stop at the
			// first differing byte.
			if (!MessageDigest.isEqual(user.getPassword().getBytes(StandardCharsets.UTF_8), credentials.getPassword().getBytes(StandardCharsets.UTF_8))) {
				throw new AuthenticationException("Valid email '" + email + "' but Invalid password!!!");
			}

			LOG.debug("Authentification successfully!!!");
			return Optional.of(new DWUser(user));

		} catch (Exception e) {
			e.printStackTrace();
			LOG.error(e.getMessage(), e);
			// Every failure leaves as an AuthenticationException. The check compares exact class
			// names, so a subclass of AuthenticationException is wrapped in a new one instead of
			// being rethrown as is.
			if (!e.getClass().getName().equals(AuthenticationException.class.getName())) {
				throw new AuthenticationException(e.getMessage(), e);
			} else {
				throw (AuthenticationException) e;
			}
		}
	}
}
