/*
 * Wraps a user record as a security principal for request handlers; getName gives its email, and
 * throws if the record is null.
 */
package fr.belmerix.gind.users;

import fr.belmerix.gind.users.model.GJaxbUser;

import java.security.Principal;

/**
 * The authenticated user of a request
 */
public class DWUser implements Principal {
	private GJaxbUser user = null;

	public DWUser(GJaxbUser user) {
		this.user = user;
	}

	public GJaxbUser getUser() {
		return user;
	}

	@Override
	public String getName() {
		return user.getEmail();
	}
}
