/*
 * Tests the users endpoints of the shared running application. It covers login outcomes, role
 * listings, the admin check, reading and updating a user, listing users and deletion. Each test
 * creates users with its own email. The server keeps its state across tests in one JVM, so a
 * shared address could already exist. Several responses carry user JSON encrypted with AES, which
 * the tests decrypt before checking.
 */
package fr.belmerix.gind.users;

import static fr.belmerix.gind.users.TestApp.ADMIN;
import static fr.belmerix.gind.users.TestApp.call;
import static fr.belmerix.gind.users.TestApp.createUser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.belmerix.gind.commons.utils.crypt.AES;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UserResourceTest {

	@BeforeAll
	public static void start() throws Exception {
		TestApp.start();
	}

	private static String decrypt(String text) {
		return new AES().decrypt(text);
	}

	/**
	 * getUsers answers a JSON array of encrypted strings. Each is decrypted and the texts are
	 * joined, so tests can look for substrings.
	 */
	private static String users() throws Exception {
		StringBuilder all = new StringBuilder();
		for (Object user : new JSONArray(call("GET", "users/getUsers", ADMIN, null).body())) {
			all.append(decrypt((String) user));
		}
		return all.toString();
	}

	@Test
	public void administratorLogsIn() throws Exception {
		// The answer holds a redirect target and the user as encrypted JSON, and the password is
		// not among the user's keys.
		JSONObject login = new JSONObject(call("GET", "users/login", ADMIN, null).body());
		assertEquals("UsersManagement", login.getString("redirect"));
		JSONObject user = new JSONObject(decrypt(login.getString("user"))).getJSONObject("user");
		assertEquals("platform@university.example", user.getString("email"));
		assertFalse(user.has("password"));
	}

	@Test
	public void loginRefusals() throws Exception {
		createUser("refused@example.org", "secret");
		// With no credentials the answer is 401. An unknown email or a wrong password gives 500,
		// not 401.
		assertEquals(401, call("GET", "users/login", null, null).statusCode());
		assertEquals(500, call("GET", "users/login", "unknown@example.org:secret", null).statusCode());
		assertEquals(500, call("GET", "users/login", "refused@example.org:wrong", null).statusCode());
		assertEquals(200, call("GET", "users/login", "refused@example.org:secret", null).statusCode());
	}

	@Test
	public void getRolesDisablesAdministratorForOthers() throws Exception {
		createUser("roles@example.org", "secret");
		// The first role listed is administrator. It is disabled for a user who is not an
		// administrator.
		JSONObject role = new JSONArray(call("GET", "users/getRoles", "roles@example.org:secret", null).body()).getJSONObject(0);
		assertEquals("administrator", role.getString("name"));
		assertTrue(role.getBoolean("disabled"));
		// For the administrator the same role is not disabled.
		assertFalse(new JSONArray(call("GET", "users/getRoles", ADMIN, null).body()).getJSONObject(0).getBoolean("disabled"));
	}

	@Test
	public void isAdmin() throws Exception {
		createUser("notadmin@example.org", "secret");
		// isAdmin answers the plain text "true" or "false".
		assertEquals("true", call("GET", "users/isAdmin", ADMIN, null).body());
		assertEquals("false", call("GET", "users/isAdmin", "notadmin@example.org:secret", null).body());
	}

	@Test
	public void getUserRole() throws Exception {
		// The administrator's first role is administrator, and it is selected.
		JSONObject role = new JSONArray(call("GET", "users/getUserRole", ADMIN, null).body()).getJSONObject(0);
		assertEquals("administrator", role.getString("name"));
		assertTrue(role.getBoolean("selected"));
	}

	@Test
	public void updateUserThenGetUser() throws Exception {
		String id = createUser("update@example.org", "secret");
		// Only firstname changes. lastname is left out of the update.
		String user = "{\"user\":{\"id\":\"" + id + "\",\"email\":\"update@example.org\",\"firstname\":\"Changed\",\"password\":\"secret\"}}";
		assertEquals(200, call("POST", "users/updateUser", "update@example.org:secret", new AES().encrypt(user)).statusCode());
		// getUser takes the bare id as a text/plain body and answers the encrypted user under
		// "response".
		String response = new JSONObject(call("POST", "users/getUser", ADMIN, id).body()).getString("response");
		assertEquals("Changed", new JSONObject(decrypt(response)).getJSONObject("user").getString("firstname"));

		String other = createUser("other@example.org", "secret");
		// Inserts a selected administrator role just before the password key, so the user tries to
		// grant itself the role.
		String withRole = user.replace("\"password\"", "\"role\":[{\"name\":\"administrator\",\"selected\":true}],\"password\"");
		assertEquals(200, call("POST", "users/updateUser", "update@example.org:secret", new AES().encrypt(withRole)).statusCode());
		// The update still answers 200, yet the user does not become an administrator.
		assertEquals("false", call("GET", "users/isAdmin", "update@example.org:secret", null).body());
		// Another user updating this user's record is refused with 403, just as reading it is.
		assertEquals(403, call("POST", "users/updateUser", "other@example.org:secret", new AES().encrypt(user)).statusCode());
		assertEquals(403, call("POST", "users/getUser", "other@example.org:secret", id).statusCode());
		// A user may read their own record.
		assertEquals(200, call("POST", "users/getUser", "other@example.org:secret", other).statusCode());
	}

	@Test
	public void getUsersWithoutPasswords() throws Exception {
		createUser("listed@example.org", "secret");
		String users = users();
		assertTrue(users.contains("listed@example.org") && users.contains("platform@university.example"));
		// Every test user has the password "secret". If the word is absent from all decrypted
		// users, the listing leaves passwords out.
		assertFalse(users.contains("secret"));
	}

	@Test
	public void deleteUser() throws Exception {
		String id = createUser("deleted@example.org", "secret");
		createUser("deleter@example.org", "secret");
		// Only the administrator may delete: another user gets 403, and a delete that succeeds
		// answers 204 with no body.
		assertEquals(403, call("POST", "users/deleteUser", "deleter@example.org:secret", id).statusCode());
		assertEquals(204, call("POST", "users/deleteUser", ADMIN, id).statusCode());
		assertFalse(users().contains("deleted@example.org"));
		// After deletion, logging in fails with 500, the same as for an unknown email.
		assertEquals(500, call("GET", "users/login", "deleted@example.org:secret", null).statusCode());
	}
}
