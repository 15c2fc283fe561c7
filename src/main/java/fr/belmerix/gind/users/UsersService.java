/*
 * Runs the users web application inside the generic application framework. boot connects to the
 * storage service and, when configured, to a human-task service. doRun relies on those clients. It
 * makes sure an administrator account exists, collects role definitions from other plugins,
 * registers the REST resources and installs request authentication in Jersey. The roles map is put
 * into the shared context before the resources are built, so each resource receives a context that
 * already holds it.
 */
package fr.belmerix.gind.users;

import fr.belmerix.gind.commons.utils.crypt.MD5;
import fr.belmerix.gind.commons.utils.jaxb.JSONJAXBContext;
import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.generic.application.GenericApplicationService;
import fr.belmerix.gind.generic.application.utils.RestResourceManager;
import fr.belmerix.gind.humantask.client.HumanTaskClient;
import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.users.auth.AESAuthenticator;
import fr.belmerix.gind.users.auth.AESAuthorizer;
import fr.belmerix.gind.users.auth.AESCredentialAuthFilter;
import fr.belmerix.gind.users.backend.UsersManagerClient;
import fr.belmerix.gind.users.model.AbstractRoleDefinition;
import fr.belmerix.gind.users.model.GJaxbUser;
import fr.belmerix.gind.users.model.ObjectFactory;
import fr.belmerix.gind.users.model.UserFactory;
import fr.belmerix.gind.users.resources.HumanTaskResource;
import fr.belmerix.gind.users.resources.UserResource;

import io.dropwizard.auth.AuthDynamicFeature;
import io.dropwizard.auth.AuthValueFactoryProvider;
import io.dropwizard.setup.Environment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersService extends GenericApplicationService {
	private static Logger LOG = LoggerFactory.getLogger(UsersService.class.getName());

	/**
	 * Finds AbstractRoleDefinition implementations declared as service providers on the classpath;
	 * the loader is reloaded on each doRun.
	 */
	private ServiceLoader<AbstractRoleDefinition> roleLoader = ServiceLoader.load(AbstractRoleDefinition.class);
	private Map<String, AbstractRoleDefinition> roles = new HashMap<String, AbstractRoleDefinition>();

	protected UsersManagerClient usersClient = null;
	private HumanTaskClient htclient = null;
	/**
	 * Static, so every instance shares it, and the lookup-or-create in doRun runs only while it is
	 * still null in this JVM.
	 */
	private static GJaxbUser adminUser;

	static {
		try {
			// Registers the users model factory with the shared JSON/JAXB context once per class
			// load, so GJaxbUser can be marshalled; a failure here aborts class initialisation.
			JSONJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
		} catch (SOAException e) {
			throw new RuntimeException(e);
		}
	}

	public UsersService() throws Exception {
		this(new HashMap<String, Object>());
	}

	public UsersService(Map<String, Object> context) throws Exception {
		super(context);
	}

	public String getName() {
		return "users-application";
	}

	public String getShortPath() {
		return "/webjars/gind/users/users-application.html";
	}

	public String getMainRedirection() {
		return "UsersManagement";
	}

	@Override
	public void boot(Configuration conf) throws Exception {
		super.boot(conf);
		// The storage address comes from the 'storage' property and users live in the 'users'
		// collection; doRun uses this client, so boot must run before it.
		this.usersClient = new UsersManagerClient("users", (String) conf.getProperties().get("storage"));
		// Without a 'humantask' property htclient stays null, and HumanTaskResource is then built
		// with null.
		if (conf.getProperties().get("humantask") != null) {
			this.htclient = new HumanTaskClient((String) conf.getProperties().get("humantask"));
		}

	}

	public void doRun(io.dropwizard.Configuration configuration, Environment environment, RestResourceManager resourcesManager) throws Exception {
		//Instance admin user
		if (adminUser == null) {
			// If one or more accounts already use the administrator email, the first one is kept;
			// otherwise a new user with the 'administrator' role is stored, and putUser sets its
			// generated id.
			List<GJaxbUser> users = usersClient.getUserByEmail("platform@university.example");
			if (users.isEmpty()) {
				adminUser = usersClient
						.putUser(UserFactory.getInstance().createUser("platform@university.example", "Admin", "Gind", MD5.cryptWithMD5("admin"), "", "", "", "admin", "", "", "", "",
								"1 example street", "00000", "Exampletown", Arrays.asList(UserFactory.getInstance().createUserRole("administrator", true, true))));
			} else {
				adminUser = users.get(0);
			}
		}

		//Load roles from other plugins
		this.roles.clear();
		// Clearing the map and reloading the loader drops providers found by an earlier run. Each
		// provider gets the users client and is keyed by getName, so a later provider with the
		// same name replaces an earlier one.
		roleLoader.reload();
		Iterator<AbstractRoleDefinition> rolesIterator = roleLoader.iterator();
		while (rolesIterator.hasNext()) {
			AbstractRoleDefinition role = rolesIterator.next();
			role.setBackendClient(usersClient);
			roles.put(role.getName(), role);
		}
		this.context.put("roles", roles);

		//Register resources
		resourcesManager.addResource(new UserResource(usersClient, this.context));
		resourcesManager.addResource(new HumanTaskResource(htclient, this.context));

		//Configure jersey for AES credential authentification
		environment.jersey().register(new AuthDynamicFeature(new AESCredentialAuthFilter.Builder<DWUser>().setAuthenticator(new AESAuthenticator(usersClient))
				.setAuthorizer(new AESAuthorizer()).setRealm("SUPER SECRET STUFF").buildAuthFilter()));
		// AuthDynamicFeature applies the AES filter to protected resources,
		// RolesAllowedDynamicFeature enforces @RolesAllowed through AESAuthorizer, and the binder
		// lets resources take the authenticated DWUser as an @Auth parameter.
		environment.jersey().register(RolesAllowedDynamicFeature.class);
		environment.jersey().register(new AuthValueFactoryProvider.Binder<>(DWUser.class));

	}

}
