// Stand-in for the platform's launcher (not served anywhere): boots the users application with launcher.properties
// and runs it as Dropwizard's server.
package fr.belmerix.gind.launcher;

import fr.belmerix.gind.users.UsersService;

public class Launcher {

	public static void main(String[] args) throws Exception {
		UsersService service = new UsersService();
		service.boot(new Configuration("launcher.properties"));
		service.run("server");
	}
}
