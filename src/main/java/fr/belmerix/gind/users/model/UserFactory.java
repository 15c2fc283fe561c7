/*
 * Builds user and role records from flat values through one shared instance. Email, names and
 * password become fields. The other profile values become properties, and roles are added as
 * given.
 */
package fr.belmerix.gind.users.model;

import java.util.List;

public class UserFactory {
	/**
	 * Created eagerly. It holds no state, so the one instance serves every caller.
	 */
	private static final UserFactory INSTANCE = new UserFactory();

	public static UserFactory getInstance() {
		return INSTANCE;
	}

	public GJaxbUser createUser(String email, String firstname, String lastname, String password, String gender, String birthDate, String phone, String login,
			String organization, String function, String website, String picture, String street, String postalCode, String city, List<GJaxbRole> roles) {
		GJaxbUser user = new GJaxbUser();
		user.setEmail(email);
		user.setFirstname(firstname);
		user.setLastname(lastname);
		user.setPassword(password);
		// Pairs each property name with its argument. The order here sets the order of the
		// property list.
		String[][] properties = { { "gender", gender }, { "birthDate", birthDate }, { "phone", phone }, { "login", login }, { "organization", organization },
				{ "function", function }, { "website", website }, { "picture", picture }, { "street", street }, { "postalCode", postalCode }, { "city", city } };
		for (String[] property : properties) {
			// Skips null and empty values. With phone null, city "Lyon" and every other optional
			// value empty, the user gets a single property, city=Lyon.
			if (property[1] != null && !property[1].isEmpty()) {
				user.getProperty().add(new GJaxbProperty(property[0], property[1]));
			}
		}
		// The given role objects go in as they are, not copied. A null roles list makes addAll
		// throw.
		user.getRole().addAll(roles);
		return user;
	}

	public GJaxbRole createUserRole(String name, boolean selected, boolean disabled) {
		GJaxbRole role = new GJaxbRole();
		role.setName(name);
		role.setSelected(selected);
		role.setDisabled(disabled);
		return role;
	}
}
