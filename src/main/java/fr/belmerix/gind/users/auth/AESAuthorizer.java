/*
 * Supplies the Authorizer used for @RolesAllowed checks; authorize logs the requested role at
 * debug level and returns true for any user and role.
 */
package fr.belmerix.gind.users.auth;

import fr.belmerix.gind.users.DWUser;

import io.dropwizard.auth.Authorizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Grants every authenticated user any requested role
 */
public class AESAuthorizer implements Authorizer<DWUser>
{
    private static Logger LOG = LoggerFactory.getLogger(AESAuthorizer.class.getName());

    @Override
    public boolean authorize(DWUser user, String role) {
        LOG.debug("role = " + role);
        return true;
    }
}
