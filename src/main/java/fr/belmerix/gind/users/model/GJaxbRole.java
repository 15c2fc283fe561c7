/*
 * A role entry as serialized under the root element "role", with its name and two flags mapped
 * straight from the fields; the JSON keys are name, selected and disabled.
 */
package fr.belmerix.gind.users.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "role")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbRole {
	protected String name;
	/**
	 * Whether the user holds the role.
	 */
	protected boolean selected;
	/**
	 * Whether the role is shown but locked against change for the current caller.
	 */
	protected boolean disabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
