package fr.belmerix.gind.users.model;

/**
 * A role that a plug-in offers, found by ServiceLoader
 */
public abstract class AbstractRoleDefinition {
	protected String name = null;

	public String getName() {
		return name;
	}

	/** whether the role can not be changed by the session user */
	public abstract boolean disabled(GJaxbUser sessionUser);

	/** whether the role is selected by default for the user */
	public abstract boolean defaultValue(GJaxbUser user);

	public abstract void setBackendClient(Object client);

	public abstract Object getBackendClient();
}
