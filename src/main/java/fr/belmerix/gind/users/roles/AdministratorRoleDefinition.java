/*
 * Defines the administrator role for role selection: it is never selected by default, and it can
 * be chosen only while no stored user holds it. setBackendClient must be called before disabled is
 * asked about a user without the role.
 */
package fr.belmerix.gind.users.roles;

import fr.belmerix.gind.users.backend.UsersManagerClient;
import fr.belmerix.gind.users.model.AbstractRoleDefinition;
import fr.belmerix.gind.users.model.GJaxbRole;
import fr.belmerix.gind.users.model.GJaxbUser;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdministratorRoleDefinition extends AbstractRoleDefinition {
	private static Logger LOG = LoggerFactory.getLogger(AdministratorRoleDefinition.class.getName());
	public static String NAME = "administrator";

	public UsersManagerClient client = null;

	public AdministratorRoleDefinition() {
		this.name = NAME;
	}

	@Override
	public boolean disabled(GJaxbUser sessionUser) {
		// A user without the role gets false when zero stored users hold it and true when one or
		// more do; a backend failure also gives true. A user already holding the role always gets
		// false.
		if (sessionUser == null || sessionUser.getRole() == null || getAdministrationRole(sessionUser.getRole()) == null) {
			int numberOfAdministrator = 0;
			try {
				for (GJaxbUser u : client.getUsers()) {
					if (u.getRole() == null) {
						continue;
					}
					if (getAdministrationRole(u.getRole()) != null) {
						numberOfAdministrator++;
					}
				}

				if (numberOfAdministrator != 0) { // cet user n'est pas
													// administrateur mais
													// l'admin existe
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean defaultValue(GJaxbUser user) {
		return false;
	}

	public GJaxbRole getAdministrationRole(List<GJaxbRole> roles) {
		LOG.info("roles = " + roles);
		for (GJaxbRole r : roles) {
			if (r == null || r.getName() == null) {
				continue;
			}
			// Matching is exact and case-sensitive against name, so "Administrator" does not count
			// here.
			if (r.getName().equals(name)) {
				return r;
			}
		}
		return null;
	}

	@Override
	public void setBackendClient(Object client) {
		this.client = (UsersManagerClient) client;
	}

	@Override
	public UsersManagerClient getBackendClient() {
		return this.client;
	}

}
