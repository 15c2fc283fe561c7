/*
 * Makes empty user and role objects, this package's two root element types.
 */
package fr.belmerix.gind.users.model;

public class ObjectFactory {

	public GJaxbUser createGJaxbUser() {
		return new GJaxbUser();
	}

	public GJaxbRole createGJaxbRole() {
		return new GJaxbRole();
	}
}
