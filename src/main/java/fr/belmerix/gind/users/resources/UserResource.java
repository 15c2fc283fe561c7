/*
 * Serves user account endpoints as JSON: login, role listing, registration, update, lookup,
 * listing and removal. Users are serialized with the JSONJAXBContext singleton and cross the wire
 * AES-encrypted in both directions, while storage goes through the users manager client given at
 * construction. The context map, also given at construction, supplies the redirect target, the
 * application, the role definitions and the session keys that login clears. Callers who are not
 * administrators, as decided by isAdmin, may read, update or delete only their own record.
 */
package fr.belmerix.gind.users.resources;

import fr.belmerix.gind.application.model.GJaxbApplication;
import fr.belmerix.gind.commons.utils.crypt.AES;
import fr.belmerix.gind.commons.utils.jaxb.JSONJAXBContext;
import fr.belmerix.gind.commons.utils.json.JSONPrettyPrinter;
import fr.belmerix.gind.users.DWUser;
import fr.belmerix.gind.users.backend.UsersManagerClient;
import fr.belmerix.gind.users.model.AbstractRoleDefinition;
import fr.belmerix.gind.users.model.GJaxbRole;
import fr.belmerix.gind.users.model.GJaxbUser;
import fr.belmerix.gind.users.model.ObjectFactory;

import io.dropwizard.auth.Auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/{genericApplication}/users")
@Produces(MediaType.APPLICATION_JSON)
public class UserResource {
	private static Logger LOG = LoggerFactory.getLogger(UserResource.class.getName());

	private UsersManagerClient client = null;
	private Map<String, Object> context = null;

	static {
		try {
			// Registers the users model factory at class load so GJaxbUser and GJaxbRole can be
			// marshalled; any failure aborts class initialization.
			JSONJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public UserResource(UsersManagerClient client, Map<String, Object> context) {
		this.client = client;
		this.context = context;
	}

	@GET
	@Path("/login")
	public Map<String, String> login(@Auth DWUser user) throws Exception {
		Map<String, String> response = new HashMap<String, String>();
		response.put("redirect", (String) context.get("redirect"));

		// Only id, names, email, roles and properties are copied into the encrypted copy; other
		// fields of the session user, such as the password, are left out.
		GJaxbUser aesU = new GJaxbUser();
		aesU.setId(user.getUser().getId());
		aesU.setLastname(user.getUser().getLastname());
		aesU.setFirstname(user.getUser().getFirstname());
		aesU.setEmail(user.getUser().getEmail());
		aesU.getRole().addAll(user.getUser().getRole());
		aesU.getProperty().addAll(user.getUser().getProperty());
		String aesUS = JSONJAXBContext.getInstance().marshallAnyElement(aesU);
		response.put("user", new AES().encrypt(aesUS));

		LOG.info("User connected: " + user.getUser().getEmail() + " - " + user.getUser().getFirstname() + " - " + user.getUser().getLastname() + " - " + ((GJaxbApplication) context.get("application")).getTitle());
		// The session keys are removed only when both are present; if only one is set, neither is
		// removed.
		if (context.get("currentToken") != null && context.get("currentUser") != null) {
			context.remove("currentToken");
			context.remove("currentUser");
		}
		return response;

	}

	@GET
	@Path("/getRoles")
	public List<GJaxbRole> getRoles(@Auth DWUser user) {
		// Role definitions come from the context keyed by name; with none configured the result is
		// an empty list. Each definition decides per user whether its role starts selected and
		// whether it can be changed.
		Map<String, AbstractRoleDefinition> roles = (Map<String, AbstractRoleDefinition>) context.get("roles");
		List<GJaxbRole> rolesTO = new ArrayList<GJaxbRole>();
		if (roles != null) {
			for (AbstractRoleDefinition role : roles.values()) {
				GJaxbRole roleTO = new GJaxbRole();
				roleTO.setName(role.getName());
				roleTO.setSelected(role.defaultValue(user.getUser()));
				roleTO.setDisabled(role.disabled(user.getUser()));
				rolesTO.add(roleTO);
			}
		}
		return rolesTO;
	}

	@POST
	@Path("/createUser")
	public String createUser(String cryptedUserToSave) throws Exception {
		// No @Auth here: the body is the AES-encrypted JSON of a new user, decrypted, parsed and
		// saved, and only the id returned by the client is sent back as {"userId": ...}.
		String userToSaveSt = new AES().decrypt(cryptedUserToSave);
		GJaxbUser userToSave = (GJaxbUser) JSONJAXBContext.getInstance().unmarshall(userToSaveSt, GJaxbUser.class);
		userToSave = client.putUser(userToSave);
		LOG.info("New Register: " + userToSave.getEmail() + " - " + userToSave.getFirstname() + " - " + userToSave.getLastname());
		JSONObject resp = new JSONObject();
		resp.put("userId", userToSave.getId());
		return resp.toString();
	}

	@POST
	@Path("/updateUser")
	public String updateUser(@Auth DWUser user, String cryptedUserToUpdate) throws Exception {
		assert user != null && user.getUser().getPassword() != null;
		String userToUpdateSt = new AES().decrypt(cryptedUserToUpdate);
		GJaxbUser userToUpdate = (GJaxbUser) JSONJAXBContext.getInstance().unmarshall(JSONPrettyPrinter.createPrettyJSON(userToUpdateSt), GJaxbUser.class);
		// Administrators may change any user, with the roles exactly as sent.
		if (!isAdmin(user)) {
			// a user who is not administrator updates only himself, and keeps his roles
			if (!user.getUser().getId().equals(userToUpdate.getId())) {
				throw new WebApplicationException(Response.Status.FORBIDDEN);
			}
			// Replacing the list rather than merging it means any role in the request, added or
			// removed, has no effect.
			userToUpdate.getRole().clear();
			userToUpdate.getRole().addAll(user.getUser().getRole());
		}
		userToUpdate = client.updateUser(userToUpdate);
		JSONObject resp = new JSONObject();
		resp.put("userId", userToUpdate.getId());
		return resp.toString();
	}

	@GET
	@Path("/isAdmin")
	public boolean isAdmin(@Auth DWUser user) {
		assert user != null && user.getUser().getPassword() != null;
		// A role counts when its lowercased name starts with "admin" and it is selected; a
		// selected "Administrator" or "admin-app" returns true, an unselected one does not. Null
		// roles and null names are skipped.
		for (GJaxbRole role : user.getUser().getRole()) {
			if (role != null && role.getName() != null && role.getName().toLowerCase().startsWith("admin") && role.isSelected())
				return true;
		}
		return false;
	}

	@GET
	@Path("/getUsers")
	public List<String> getUsers(@Auth DWUser user) throws Exception {
		assert user != null && user.getUser().getPassword() != null;
		List<String> aesEncodedUsers = new ArrayList<String>();
		// Each listed user is reduced to id, names and email before encryption, so roles and other
		// fields are not sent; each entry is encrypted on its own.
		for (GJaxbUser u : client.getUsers()) {
			GJaxbUser aesU = new GJaxbUser();
			aesU.setId(u.getId());
			aesU.setLastname(u.getLastname());
			aesU.setFirstname(u.getFirstname());
			aesU.setEmail(u.getEmail());
			String aesUS = JSONJAXBContext.getInstance().marshallAnyElement(aesU);
			aesEncodedUsers.add(new AES().encrypt(aesUS));
		}

		return aesEncodedUsers;
	}

	@GET
	@Path("/getUserRole")
	public List<GJaxbRole> getUserRole(@Auth DWUser user) {
		assert user != null && user.getUser().getPassword() != null;
		return user.getUser().getRole();
	}

	@POST
	@Path("/deleteUser")
	public void deleteUser(@Auth DWUser user, String id) throws Exception {
		assert user != null && user.getUser().getPassword() != null;
		// The body is the bare id: administrators may delete any id, others only their own.
		if (!isAdmin(user) && !user.getUser().getId().equals(id)) {
			throw new WebApplicationException(Response.Status.FORBIDDEN);
		}
		client.removeUser(id);
	}

	@POST
	@Path("/getUser")
	public String getUser(@Auth DWUser user, String id) throws Exception {
		assert user != null && user.getUser().getPassword() != null;
		if (!isAdmin(user) && !user.getUser().getId().equals(id)) {
			throw new WebApplicationException(Response.Status.FORBIDDEN);
		}
		GJaxbUser u = client.getUser(id);
		// Unlike getUsers, the full record returned by the client is marshalled before encryption
		// and wrapped as {"response": ...}.
		String aesUS = JSONJAXBContext.getInstance().marshallAnyElement(u);
		JSONObject res = new JSONObject();
		res.put("response", new AES().encrypt(aesUS));
		return res.toString();
	}

}
