// Stand-in for the platform's generic application host (not served anywhere): a Dropwizard application that keeps
// the context shared with the resources of its plug-in and hands the run on to the plug-in's doRun.
package fr.belmerix.gind.generic.application;

import fr.belmerix.gind.application.model.GJaxbApplication;
import fr.belmerix.gind.generic.application.utils.RestResourceManager;
import fr.belmerix.gind.launcher.Configuration;

import io.dropwizard.Application;
import io.dropwizard.setup.Environment;

import java.util.Map;

public abstract class GenericApplicationService extends Application<io.dropwizard.Configuration> {
	protected Map<String, Object> context = null;

	public GenericApplicationService(Map<String, Object> context) {
		this.context = context;
	}

	/** the launcher's configuration, before the run */
	public void boot(Configuration conf) throws Exception {
	}

	public abstract String getMainRedirection();

	public abstract void doRun(io.dropwizard.Configuration configuration, Environment environment, RestResourceManager resourcesManager) throws Exception;

	@Override
	public void run(io.dropwizard.Configuration configuration, Environment environment) throws Exception {
		GJaxbApplication application = new GJaxbApplication();
		application.setTitle(getName());
		context.put("application", application);
		context.put("redirect", getMainRedirection());
		doRun(configuration, environment, new RestResourceManager(environment));
	}
}
