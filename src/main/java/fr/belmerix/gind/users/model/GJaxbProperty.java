/*
 * A name and value pair in a user's property list, mapped by JAXB straight from its two fields.
 */
package fr.belmerix.gind.users.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A named value of a user's profile
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbProperty {
	protected String name;
	protected String value;

	/**
	 * JAXB needs this no-argument constructor to create the object before it fills the fields.
	 */
	public GJaxbProperty() {
	}

	public GJaxbProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
