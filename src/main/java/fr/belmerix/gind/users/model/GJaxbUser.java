/*
 * The user record serialized under the root element "user": identity, names, email, password and
 * two lists, mapped by JAXB from the fields. The lists have no setters. Callers add to the live
 * list that each getter hands back.
 */
package fr.belmerix.gind.users.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbUser {
	protected String id;
	protected String firstname;
	protected String lastname;
	protected String email;
	protected String password;
	protected List<GJaxbRole> role;
	protected List<GJaxbProperty> property;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Creates the list on first use, so callers never get null. A user read from JSON with no
	 * "role" key keeps a null field until this is called.
	 */
	public List<GJaxbRole> getRole() {
		if (role == null) {
			role = new ArrayList<GJaxbRole>();
		}
		return role;
	}

	/**
	 * Same lazy creation as getRole, for the property list.
	 */
	public List<GJaxbProperty> getProperty() {
		if (property == null) {
			property = new ArrayList<GJaxbProperty>();
		}
		return property;
	}
}
