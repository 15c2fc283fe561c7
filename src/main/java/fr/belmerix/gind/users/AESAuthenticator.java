/*
 * Checks basic credentials against the user store. It looks up users by the username, taken as an
 * email, and requires exactly one match, except for one fixed address. It then compares the stored
 * password with the supplied one. Every failure leaves as an AuthenticationException, so callers
 * see a single exception type.
 */
package fr.belmerix.gind.users;

import com.google.common.base.Optional;

import fr.belmerix.gind.users.backend.UsersManagerClient;
import fr.belmerix.gind.users.model.GJaxbUser;

import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.basic.BasicCredentials;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AESAuthenticator implements Authenticator<BasicCredentials, GJaxbUser> {

	private static Logger LOG = Logger.getLogger(AESAuthenticator.class.getName());

	private UsersManagerClient client = null;

	public AESAuthenticator(UsersManagerClient client) {
		this.client = client;
	}

	public Optional<GJaxbUser> authenticate(BasicCredentials credentials) throws AuthenticationException {
		try {
			String email = credentials.getUsername();
			List<GJaxbUser> users = client.getUserByEmail(email);
			if (users == null || users.size() == 0)
				throw new AuthenticationException("User not registered. Email '" + email + "' is unknown !!!");
			// For that one fixed address, several matches are accepted and the first one is used.
			if (users.size() > 1 && !email.equals("admin@mail.example"))
				throw new AuthenticationException("Several users are registered from email '" + email + "' . Please contact administrator!!!");
			// Le mail est valide et il n'y a qu'un utilisateur pour cette clé
			GJaxbUser user = users.get(0);
			// MessageDigest.isEqual compares the UTF-8 bytes of the stored and supplied passwords
			// in time that does not depend on where they first differ.
			if (!MessageDigest.isEqual(user.getPassword().getBytes(StandardCharsets.UTF_8), credentials.getPassword().getBytes(StandardCharsets.UTF_8)))
				throw new AuthenticationException("Valid email '" + email + "' but Invalid password!!!");
			LOG.finest("Authentification successfully!!!");
			return Optional.of(user);
			
		} catch (Exception e) {
			e.printStackTrace();
			LOG.log(Level.SEVERE, e.getMessage(), e);
			// The match is by exact class name. An AuthenticationException thrown above is
			// rethrown unchanged. Anything else, a subclass included, is wrapped, so authenticate
			// only ever throws AuthenticationException.
			if (!e.getClass().getName().equals(AuthenticationException.class.getName())) {
				throw new AuthenticationException(e.getMessage(), e);
			} else{
				throw (AuthenticationException) e;
			}
		}
	}
}
